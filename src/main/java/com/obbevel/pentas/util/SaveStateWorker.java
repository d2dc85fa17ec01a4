/*
 * A WorkManager job that writes the player's progress to Firestore. It reads four progress values
 * and a user id from its input data, wraps them in a Progress, and sets that object as the user's
 * document in users_game_progress. The outcome of the write is only logged, and the job reports
 * its own result separately.
 */
package com.obbevel.pentas.util;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.FirebaseFirestore;

public class SaveStateWorker extends Worker {


    public SaveStateWorker(@NonNull Context context,
                           @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        // Store the progress passed in the input data in Firestore under the user's id
        Data data = getInputData();
        // Keys missing from the input fall back to 0 or false, so an absent value is stored as
        // zero rather than being skipped.
        int totalScore = data.getInt("TotalScore", 0);
        int highScore = data.getInt("HighScore", 0);
        int savedTotalGames = data.getInt("SavedTotalGames", 0);
        boolean noAds = data.getBoolean("NoAds", false);
        // getString returns null when no FirebaseUID was supplied, and there is no default for it.
        String firebaseUID = data.getString("FirebaseUID");
        FirebaseFirestore db = FirebaseFirestore.getInstance();

        try {
            // set without merge options replaces the whole document for this id with the four
            // Progress fields.
            db.collection("users_game_progress").document(firebaseUID).set(new Progress(totalScore, highScore, savedTotalGames, noAds)).
                    addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Log.v("TestGame", "FailtureStore");

                        }
                    }).

                    addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void v) {
                            Log.v("TestGame", "SuccessStore");
                        }
                    });

            // set is asynchronous, so success is returned once the write is issued; the listeners
            // above only log, and a later write failure does not change this result.
            return Result.success();
        } catch (Exception exception) {
            // Only exceptions thrown while issuing the write end up here, and they mark the work
            // as failed.
            return Result.failure();
        }
    }
}
