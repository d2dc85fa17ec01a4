/*
 * Builds one table row that shows the current score next to a menu button, above a flipper that
 * alternates between a points display and a rank label. buildRow must run first, because it
 * creates every view that showResult and setPoints write to. The rank comes from
 * ScoreTable.bonusFor for the score or points. When setPoints sees it change to a positive value,
 * the flipper animates to the other view, and when the rank label's animation ends it flips back
 * to the points after a delay.
 */
package com.obbevel.common.scores;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.ViewFlipper;

import com.obbevel.common.AttrIds;
import com.obbevel.common.DrawableIds;
import com.obbevel.common.ObbevelActivity;
import com.obbevel.common.Strings;
import com.obbevel.common.game.DataProvider;
import com.obbevel.common.save.GameProgress;
import com.obbevel.common.ui.AutoResizeTextViewNew;

public class ScoreRowView
{
   private ViewFlipper flipper;
   private AutoResizeTextViewNew pointsText;
   private AutoResizeTextViewNew scoreText;
   private AutoResizeTextViewNew rankText;
   /**
    * Last rank shown; 0 is rendered as a dash.
    */
   int rank = 0;
   /**
    * Created with the no-argument constructor, so it binds to the looper of the thread that
    * constructs this object, and the delayed flip-back runs there.
    */
   private final Handler handler = new Handler();
   DataProvider session = DataProvider.getInstance();

   public int primaryColor = Color.WHITE;
   public int highlightColor = Color.YELLOW;
   public int rankColor = Color.GREEN;
   /**
    * Row size in pixels; every child size below is derived from these two values.
    */
   public int width = 0;
   public int height = 0;
   
   public ScoreRowView( int height, int width)
   {
      this.width = width;
      this.height = height;
   }

   private void refreshRankText( boolean animation )
   {
      // Ranks above 100 use their own format string; otherwise a rank of 0 shows as a dash. Both
      // branches append a trailing space.
      if (rank > 100)
         rankText.setText( String.format( this.session.getApp().getContext().getResources().getString(Strings.rankOverHundredFormat), rank ) + " " );
      else
         rankText.setText(
            String.format( this.session.getApp().getContext().getResources().getString(Strings.rankFormat), rank == 0 ? "-" : rank ) + " " );
      // Skipped while the flipper is auto-flipping, and on the initial fill from buildRow, which
      // passes false.
      if (!flipper.isFlipping() && animation)
         flipper.showNext();
   }
   
   public void showResult( GameProgress result )
   {
      // Shows the saved score and resets the points display to 0 without touching the rank.
      scoreText.setText( result.getSavedScore() + "" );
      pointsText.setText( "0" );
   }

   public void buildRow( TableRow row, int score )
   {
      // Loads the table for the current data key before the rank is computed from the score
      // further down.
      ScoreTable.load( session.getDataKey() );
      final ObbevelActivity activity = (ObbevelActivity) session.getApp();
      final Context context = this.session.getApp().getContext();

      pointsText = new AutoResizeTextViewNew( context );
      scoreText = new AutoResizeTextViewNew( context );

      scoreText.setTextColor( highlightColor );

      flipper = new ViewFlipper( context );
      
      rankText = new AutoResizeTextViewNew( context )
      {
         @Override
         protected void onAnimationEnd()
         {
            // While the rank label is the shown view, a flip back to the points is scheduled 1.5
            // seconds later; once the points layout is shown again, any flipping is stopped.
            if ( !( flipper.getCurrentView() instanceof LinearLayout ) )
               handler.postDelayed( new Runnable()
               {
                  @Override
                  public void run()
                  {
                        flipper.showNext();
                  }
               }, 1500 );
            else
               flipper.stopFlipping();
         }
      };

      Animation in = AnimationUtils.loadAnimation( context, AttrIds.attrFirst );
      Animation out = AnimationUtils.loadAnimation( context, AttrIds.attrSecond );

      flipper.setInAnimation( in );
      flipper.setOutAnimation( out );

      LinearLayout pointsLayout = new LinearLayout( context );
      pointsLayout.setOrientation( LinearLayout.VERTICAL );

      // The lower band is two thirds of the height less a twenty-fourth: with height 240 this is
      // 160 - 10 = 150 px, the same height used for the flipper and both of its children.
      pointsLayout.addView( pointsText, this.width, this.height * 2 / 3
         - this.height / 24 );

      flipper.addView( pointsLayout, width, this.height * 2 / 3
         - this.height / 24 );
      flipper.addView( rankText, width, this.height * 2 / 3
         - this.height / 24 );

      scoreText.setBackgroundDrawable( session
         .getApp().getContext().getResources().getDrawable( DrawableIds.scoreBackground ) );
      flipper.setBackgroundDrawable( session
         .getApp().getContext().getResources().getDrawable( DrawableIds.rankBackground ) );

      final ImageView menuButton = new ImageView( context );
      menuButton.setBackgroundDrawable( context.getResources().getDrawable(
         DrawableIds.menuButton ) );

      menuButton.setOnClickListener( new View.OnClickListener()
      {
         @Override
         public void onClick( View v )
         {
            // The button disables itself before opening the menu, and nothing in this class makes
            // it clickable again.
            menuButton.setClickable( false );
            activity.openOptionsMenu( menuButton );
         }
      } );

      LinearLayout scoreLayer = new LinearLayout( context );
      // The top band is a third of the height less a twenty-fourth, split one third to the button
      // and two thirds to the score: width 360 and height 240 give widths of 120 and 240 px and a
      // height of 80 - 10 = 70 px.
      scoreLayer.addView( menuButton, this.width / 3, height / 3 - height / 24 );
      scoreLayer.addView( scoreText, this.width * 2 / 3, height / 3 - height
         / 24 );

      LinearLayout rowMainLayout = new LinearLayout( context );
      rowMainLayout.setOrientation( LinearLayout.VERTICAL );

      rowMainLayout.addView( scoreLayer, width, this.height / 3 - this.height
         / 24 );
      rowMainLayout.addView( flipper, width, this.height * 2 / 3 - this.height
         / 24 );

      // Top padding is derived from the width and bottom padding from the height: width 360 and
      // height 240 give 30 and 20 px.
      rowMainLayout.setPadding( 0, width / 12, 0, height / 12 );

      pointsText.setTextColor( primaryColor );
      scoreText.setGravity( Gravity.CENTER );
      pointsText.setGravity( Gravity.CENTER );
      rankText.setGravity( Gravity.CENTER );
      rankText.setTextColor( rankColor );

      // Sets the starting rank without animation, so the flipper keeps showing the points.
      rank = ScoreTable.bonusFor(score);
      this.refreshRankText(false);
      // Tapping the points flips to the rank label unless the flipper is already auto-flipping.
      pointsText.setOnClickListener( new View.OnClickListener()
      {
         @Override
         public void onClick( View v )
         {
            if (!flipper.isFlipping())
               flipper.showNext();
         }
      } );

      scoreText.setPadding( width / 4, 0, 0, 0 );
      scoreText.setTypeface( session.getApp().getFont() );
      pointsText.setTypeface( session.getApp().getFont() );
      rankText.setTypeface( session.getApp().getFont() );
      row.addView( rowMainLayout, width, height );
      scoreText.setTextSize( TypedValue.COMPLEX_UNIT_DIP, 36 );
      pointsText.setTextSize( TypedValue.COMPLEX_UNIT_DIP, 36 );

   }

   public void setPoints( int points )
   {
      int newRank = ScoreTable.bonusFor(points);
      pointsText.setText( points + "" );
      // The rank only updates when the new value is positive and different: going from rank 3 to 0
      // leaves 3 on screen, while going from 3 to 5 shows 5 and animates to it.
      if ( newRank > 0 && rank != newRank)
      {
         rank = newRank;
         this.refreshRankText(true);         
      }
   }
}
