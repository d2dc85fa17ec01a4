/*
 * Keeps the saved score and the total score under their own keys, each with a stored signature
 * string, and returns 0 for any score whose recomputed signature differs from the stored one. The
 * constructor always skips the base class migration. With migrate true, it moves the plain scores
 * into the signed keys and deletes the plain ones, while all other accessors are inherited
 * unchanged.
 */
package com.obbevel.common.save;

import android.content.Context;

import com.obbevel.common.codec.HashUtil;

import java.security.NoSuchAlgorithmException;

public class SecureGameProgress extends GameProgress {

    public SecureGameProgress(Context ctx, String gameName, boolean migrate) {
        super(ctx, gameName, false);
        if (migrate) {
            migrateLegacyScores();
        }
    }

    private String getSavedScoreHash() {
        return getCustomString("sh", null);
    }

    private String getTotalSavedScoreHash() {
        return getCustomString("sth", null);
    }

    private void migrateLegacyScores() {
        // A missing plain score reads as -1 and is skipped. Writing through the overridden setters
        // stores both the value and its signature, and removing the plain key makes a repeat call
        // do nothing.
        int curScore = prefs.getInt("obbevel." + gameName + ".savedScore", -1);
        if (curScore >= 0) {
            setSavedScore(curScore);
            prefs.remove("obbevel." + gameName + ".savedScore");
        }

        int curScoreTotal = prefs.getInt("obbevel." + gameName + ".total.savedScore", -1);
        if (curScoreTotal >= 0) {
            setTotalSavedScore(curScoreTotal);
            prefs.remove("obbevel." + gameName + ".total.savedScore");
        }
    }

    @Override
    public void setSavedScore(int score) {
        // The score is written before the signature. If signature computation throws, the old
        // signature remains and a later getSavedScore can return 0.
        prefs.putInt("obbevel." + gameName + ".saveds", score);
        try {
            setString("sh", HashUtil.computeIntSignature("", "", score, ""));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setTotalSavedScore(int score) {
        prefs.putInt("obbevel." + gameName + ".total.savedts", score);
        try {
            setString("sth", HashUtil.computeIntSignature("", "", score, ""));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getSavedScore() {
        int ret = prefs.getInt("obbevel." + gameName + ".saveds", 0);
        // Values of zero or below return 0 without any signature check. Example: a stored 120 with
        // a matching signature returns 120, and a stored -5 returns 0.
        if (ret > 0) {
            try {
                String ss = HashUtil.computeIntSignature("", "", ret, "");
                String hash = getSavedScoreHash();
                if (!ss.equals(hash)) {
                    ret = 0;
                }
            } catch (Exception e) {
            }
        } else {
            ret = 0;
        }
        return ret;
    }

    @Override
    public int getTotalSavedScore() {
        // Checks the total the same way as getSavedScore, using the ".total.savedts" value and the
        // "sth" signature.
        int ret = prefs.getInt("obbevel." + gameName + ".total.savedts", 0);
        if (ret > 0) {
            try {
                String ss = HashUtil.computeIntSignature("", "", ret, "");
                String hash = getTotalSavedScoreHash();
                if (!ss.equals(hash)) {
                    ret = 0;
                }
            } catch (Exception e) {
            }
        } else {
            ret = 0;
        }
        return ret;
    }
}
