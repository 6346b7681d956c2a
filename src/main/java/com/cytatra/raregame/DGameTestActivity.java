/*
 * Runs a test screen whose buttons post requests to the Platform handler. It registers logging,
 * server-time and billing listeners with Platform, and sends key events to whichever fullscreen
 * view is showing. onCreate sets an immersive window, registers the listeners, calls
 * Platform.onCreate, then inflates the layout and binds the buttons, while onStart, onStop and
 * onDestroy forward to Platform. The cross-promotion methods cast this activity through Object to
 * AIFBase, AIFBase_Core and GooglePlusGameActivity_4 and share those types' parallel
 * cross-promotion arrays. prepareMoreGamesLayout checks, orders and draws the icons, and
 * processMoreGamesIconClick opens a store page for the icon that was tapped.
 */
package com.cytatra.raregame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytatra.raregame.billing.util.IabHelper;
import com.cytatra.raregame.billing.util.Purchase;
import com.cytatra.raregame.cache.DGlobalPrefences;
import com.cytatra.raregame.fullscreen.Resources;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import uk.co.aifactory.aifbase.AIFBase;
import uk.co.aifactory.aifbase_core.AIFBase_Core;
import uk.co.aifactory.basegameutils.GooglePlusGameActivity_4;
import uk.co.aifactory.fireballUI.HelperAPIs;
import uk.co.aifactory.onlinepromo.HelperService;

/**
 * 游戏测试主Activity。
 * 
 * 功能说明：
 * 1.UI和按钮事件中转站。
 * 2.AIFACTORY需要移植的方法实现。
 * 3.平台的初始化和监听注册。
 * 
 * @see 按钮事件
 * @see 退出时显示退出游戏对话框
 * 
 *
 */
public class DGameTestActivity extends Activity implements
        ActivityCompat.OnRequestPermissionsResultCallback
{

    /**
     * Set in onCreate and cleared in onDestroy. The exit dialog uses it as its context, and its
     * Yes button finishes it, so the dialog must only be shown while the activity is alive.
     */
    private static Activity mActivity;

    /**
     * The message code that mainHandler reacts to; mainHandler ignores every other what value.
     */
    static final int MSG_MOREGAMES = 1;

    /**
     * Created without an explicit Looper, so it is bound to the thread that builds the activity.
     * For MSG_MOREGAMES it only relabels the show_next button, which exists only after
     * setContentView has run in onCreate.
     */
    public Handler mainHandler = new Handler()
    {
        @Override
        public void handleMessage(
                Message msg )
        {
            if ( msg.what == MSG_MOREGAMES ) {
                Button moreGamesButton = (Button) findViewById( R.id.show_next );
                moreGamesButton.setText( "Moregameschanged!!" );
            }
        }
    };

    /**
     * Builds the more-games bar in several passes over the shared parallel arrays. It first
     * records whether each promoted package is installed and what special level it has. It then
     * shuffles the entries and pulls special entries into the visible slots. On Amazon it moves
     * three named entries toward the end. Finally it binds the first mTotalCrossPromAds entries to
     * their buttons, labels and overlay views, and may schedule the new-version popup. The order
     * matters, because the binding pass reads whatever positions the earlier swaps left behind.
     */
    protected void prepareMoreGamesLayout()
    {
        // UPDATE MORE GAMES BAR!
        ((AIFBase) (Object) DGameTestActivity.this).aStartInterstitialAttempted = true;
        // FIND PACKAGES THAT ARE INSTALLED!
        int i;
        // Each package name is "uk.co.aifactory." plus the entry's suffix. On Amazon Underground
        // only the "ultimata" variant counts. Otherwise the full name is tried first and then the
        // "free" variant. A special level is looked up only when neither variant is installed, so
        // installed entries keep the level that was already in the array.
        for ( i = 0; i < ((AIFBase) (Object) DGameTestActivity.this).crossProm_Images_Random.length; i++ )
        {
            String searchStr = "uk.co.aifactory."
                    + ((AIFBase) (Object) DGameTestActivity.this).crossProm_Package_Random[i];
            ((AIFBase) (Object) DGameTestActivity.this).crossProm_Installed_Random[i] = false;
            if ( ((AIFBase_Core) (Object) DGameTestActivity.this).IsAmazonUnderground() == true )
            {
                searchStr = searchStr + "ultimata";
                if ( AIFBase_Core.packageIsInstalled( searchStr, this ) == true )
                {
                    ((AIFBase) (Object) DGameTestActivity.this).crossProm_Installed_Random[i] = true;
                }
            }
            else
            {
                if ( AIFBase_Core.packageIsInstalled( searchStr, this ) == true )
                {
                    ((AIFBase) (Object) DGameTestActivity.this).crossProm_Installed_Random[i] = true;
                }
                else
                {
                    searchStr = searchStr + "free";
                    if ( AIFBase_Core.packageIsInstalled( searchStr, this ) == true )
                    {
                        ((AIFBase) (Object) DGameTestActivity.this).crossProm_Installed_Random[i] = true;
                    }
                    else
                    {
                        ((AIFBase) (Object) DGameTestActivity.this).crossProm_Special_Random[i] = ((AIFBase) (Object) DGameTestActivity.this)
                                .getGameSpecificHardcodedPushes( "uk.co.aifactory."
                                        + ((AIFBase) (Object) DGameTestActivity.this).crossProm_Package_Random[i] );
                        // The hard-coded push level is stored first. The level from
                        // GetSpecialMoreGamesTreatment for the free package replaces it only when
                        // positive, so a result of zero or below keeps the hard-coded value. For
                        // example, hard-coded 2 and lookup 0 leave 2, while lookup 1 gives 1.
                        int specialLevel = (int) ((AIFBase) (Object) DGameTestActivity.this)
                                .GetSpecialMoreGamesTreatment( "uk.co.aifactory."
                                        + ((AIFBase) (Object) DGameTestActivity.this).crossProm_Package_Random[i]
                                        + "free" );
                        if ( specialLevel > 0 )
                        {
                            ((AIFBase) (Object) DGameTestActivity.this).crossProm_Special_Random[i] = specialLevel;
                        }
                    }
                }
            }

            // An entry that names this app, by its full or free package name, always gets level 3,
            // whatever was set above. Level 3 is positive, so the push-to-front pass treats it as
            // special, but the overlay pass draws neither badge for it.
            if ( getPackageName().contentEquals( "uk.co.aifactory."
                    + ((AIFBase) (Object) DGameTestActivity.this).crossProm_Package_Random[i] ) == true )
            {
                ((AIFBase) (Object) DGameTestActivity.this).crossProm_Special_Random[i] = 3;
            }
            else if ( getPackageName().contentEquals( "uk.co.aifactory."
                    + ((AIFBase) (Object) DGameTestActivity.this).crossProm_Package_Random[i]
                    + "free" ) == true )
            {
                ((AIFBase) (Object) DGameTestActivity.this).crossProm_Special_Random[i] = 3;
            }
        }
        // The entries are shuffled by length × 2 calls to swapIcon, with two independently drawn
        // positions each time. The positions can be equal, and that call then changes nothing.
        // With 12 entries this makes 24 calls.
        Random rand = new Random();
        for ( i = 0; i < ((AIFBase) (Object) DGameTestActivity.this).crossProm_Images_Random.length * 2; i++ )
        {
            int at = rand.nextInt( ((AIFBase) (Object) DGameTestActivity.this).crossProm_Images_Random.length );
            int with = rand.nextInt( ((AIFBase) (Object) DGameTestActivity.this).crossProm_Images_Random.length );
            ((AIFBase) (Object) DGameTestActivity.this).swapIcon( at, with );
        }

        // IF SPECIAL PUSH EXISTS THEN PUSH TO FRONT!
        for ( i = ((AIFBase_Core) (Object) DGameTestActivity.this).mTotalCrossPromAds; i < ((AIFBase) (Object) DGameTestActivity.this).crossProm_Images_Random.length; i++ )
        {
            // Each entry past the visible slots (from index mTotalCrossPromAds up) that has a
            // positive level is swapped into the first visible slot whose level is 0. For example,
            // with 6 visible slots where slots 0 and 1 are special and slot 2 is not, entry 8 at
            // level 1 trades places with slot 2. Slot 2 is then non-zero, so a later special entry
            // goes to the next free slot.
            if ( ((AIFBase) (Object) DGameTestActivity.this).crossProm_Special_Random[i] > 0 )
            {
                int j;
                for ( j = 0; j < ((AIFBase_Core) (Object) DGameTestActivity.this).mTotalCrossPromAds; j++ )
                {
                    if ( ((AIFBase) (Object) DGameTestActivity.this).crossProm_Special_Random[j] == 0 )
                    {
                        break;
                    }
                }
                // j reaches mTotalCrossPromAds only when the search found no visible slot at level
                // 0, and in that case the special entry stays hidden.
                if ( j < ((AIFBase_Core) (Object) DGameTestActivity.this).mTotalCrossPromAds )
                {
                    ((AIFBase) (Object) DGameTestActivity.this).swapIcon( i, j );
                }
            }
        }

        // ON AMAZON FORCE PUSH THESE APPS TO BACK!
        if ( ((GooglePlusGameActivity_4) (Object) DGameTestActivity.this)
                .IsAmazonVersion() == true )
        {
            // Each of the three searches stops before the last index and swaps only its first
            // match into the last position, so an entry that is already last is left where it is.
            for ( i = 0; i < ((AIFBase) (Object) DGameTestActivity.this).crossProm_Images_Random.length - 1; i++ )
            {
                if ( ((AIFBase) (Object) DGameTestActivity.this).crossProm_Package_Random[i].contentEquals( "stickyblocks" ) == true )
                {
                    ((AIFBase) (Object) DGameTestActivity.this).swapIcon(
                            i,
                            ((AIFBase) (Object) DGameTestActivity.this).crossProm_Images_Random.length - 1 );
                    break;
                }
            }

            for ( i = 0; i < ((AIFBase) (Object) DGameTestActivity.this).crossProm_Images_Random.length - 1; i++ )
            {
                if ( ((AIFBase) (Object) DGameTestActivity.this).crossProm_Package_Random[i].contentEquals( "tictactoe" ) == true )
                {
                    ((AIFBase) (Object) DGameTestActivity.this).swapIcon(
                            i,
                            ((AIFBase) (Object) DGameTestActivity.this).crossProm_Images_Random.length - 1 );
                    break;
                }
            }

            for ( i = 0; i < ((AIFBase) (Object) DGameTestActivity.this).crossProm_Images_Random.length - 1; i++ )
            {
                if ( ((AIFBase) (Object) DGameTestActivity.this).crossProm_Package_Random[i].contentEquals( "gomoku" ) == true )
                {
                    ((AIFBase) (Object) DGameTestActivity.this).swapIcon(
                            i,
                            ((AIFBase) (Object) DGameTestActivity.this).crossProm_Images_Random.length - 1 );
                    break;
                }
            }
        }

        // Only the first mTotalCrossPromAds positions are drawn, so crossPromButtons,
        // crossPromText and crossPromTick must each hold at least that many view ids. Every button
        // gets the same shared click listener. The label is set in bold only when a font is
        // available.
        for ( i = 0; i < ((AIFBase_Core) (Object) DGameTestActivity.this).mTotalCrossPromAds; i++ )
        {
            ImageButton moreGamesButton = (ImageButton) findViewById( ((AIFBase_Core) (Object) DGameTestActivity.this).crossPromButtons[i] );
            moreGamesButton.setImageResource( ((AIFBase) (Object) DGameTestActivity.this).crossProm_Images_Random[i] );
            moreGamesButton.setOnClickListener( ((AIFBase_Core) (Object) DGameTestActivity.this).getOnClickListener() );
            ((TextView) findViewById( ((AIFBase_Core) (Object) DGameTestActivity.this).crossPromText[i] ))
                    .setText( ((AIFBase) (Object) DGameTestActivity.this).crossProm_Name_Random[i] );
            if ( ((AIFBase_Core) (Object) DGameTestActivity.this).GetFont() != null )
            {
                ((TextView) findViewById( ((AIFBase_Core) (Object) DGameTestActivity.this).crossPromText[i] )).setTypeface(
                        ((AIFBase_Core) (Object) DGameTestActivity.this).GetFont(), Typeface.BOLD );
            }

            // An entry that is not installed shows the "new" badge at level 1 or the "new version"
            // badge at level 2, and both of these are animated. At any other level its overlay is
            // hidden. An installed entry keeps its overlay visible with whatever image the layout
            // gives it, and its icon is dimmed.
            boolean tickHighlight = false;
            if ( ((AIFBase) (Object) DGameTestActivity.this).crossProm_Installed_Random[i] == false )
            {
                if ( ((AIFBase) (Object) DGameTestActivity.this).crossProm_Special_Random[i] == 1 )
                {
                    // NEW
                    findViewById( ((AIFBase_Core) (Object) DGameTestActivity.this).crossPromTick[i] ).setVisibility(
                            View.VISIBLE );
                    ((ImageView) findViewById( ((AIFBase_Core) (Object) DGameTestActivity.this).crossPromTick[i] ))
                            .setImageResource( uk.co.aifactory.aifbase.R.drawable.icon_overlay_new );
                    moreGamesButton.setAlpha( 255 );
                    tickHighlight = true;
                }
                else if ( ((AIFBase) (Object) DGameTestActivity.this).crossProm_Special_Random[i] == 2 )
                {
                    // NEW VERSION
                    findViewById( ((AIFBase_Core) (Object) DGameTestActivity.this).crossPromTick[i] ).setVisibility(
                            View.VISIBLE );
                    ((ImageView) findViewById( ((AIFBase_Core) (Object) DGameTestActivity.this).crossPromTick[i] ))
                            .setImageResource( uk.co.aifactory.aifbase.R.drawable.icon_overlay_new_version );
                    moreGamesButton.setAlpha( 255 );
                    tickHighlight = true;
                }
                else
                {
                    findViewById( ((AIFBase_Core) (Object) DGameTestActivity.this).crossPromTick[i] ).setVisibility(
                            View.INVISIBLE );
                    moreGamesButton.setAlpha( 255 );
                }
            }
            else
            {
                findViewById( ((AIFBase_Core) (Object) DGameTestActivity.this).crossPromTick[i] ).setVisibility( View.VISIBLE );
                // 70 out of 255 is about 27% opacity, which marks games that are already
                // installed.
                moreGamesButton.setAlpha( 70 );
            }

            if ( tickHighlight == true )
            {
                // Pulses the badge forever. The alpha fades from 1 to 0 and the scale shrinks to
                // 90% about the centre, each over 1000 ms, and each reverses on every repeat. The
                // badge therefore fades and shrinks for one second, then returns over the next
                // second.
                AnimationSet s = new AnimationSet( true );
                Animation fadeOut = new AlphaAnimation( 1, 0 );
                // 1 is opaque, 0 is transparent
                fadeOut.setDuration( 1000 );
                fadeOut.setStartTime( 0 );
                // Start immediate, do not delay.
                fadeOut.setStartOffset( 0 );
                fadeOut.setFillBefore( false );
                // Remove the frame once done.
                fadeOut.setFillAfter( false );
                // Repeat Forever.
                fadeOut.setRepeatCount( Animation.INFINITE );
                // Ping-Pong back and forth.
                fadeOut.setRepeatMode( Animation.REVERSE );
                s.addAnimation( fadeOut );

                Animation shrink = new ScaleAnimation( 1.0f, 0.9f, 1.0f, 0.9f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f );
                shrink.setDuration( 1000 );
                shrink.setStartTime( 0 );
                // Start immediate, do not delay.
                shrink.setStartOffset( 0 );
                shrink.setFillBefore( false );
                // Remove the frame once done.
                shrink.setFillAfter( false );
                // Repeat Forever.
                shrink.setRepeatCount( Animation.INFINITE );
                // Ping-Pong back and forth.
                shrink.setRepeatMode( Animation.REVERSE );
                s.addAnimation( shrink );

                // Start immediate, do not delay.
                s.setStartTime( 0 );
                ((ImageView) findViewById( ((AIFBase_Core) (Object) DGameTestActivity.this).crossPromTick[i] ))
                        .startAnimation( s );
            }

        }

        // This runs only when the helper service is bound. It asks the service whether the popup
        // is due for this run count, store and Android version. If so, it posts message 5005 to
        // the activity handler after 20 ms when screen transitions are off, or after 800 ms when
        // they are on. It also stamps the current uptime as the time of the last interstitial.
        HelperService mBoundService = ((AIFBase) (Object) DGameTestActivity.this).mBoundService;
        if ( mBoundService != null
                && mBoundService.needToShowNewVersionPopup( ((AIFBase_Core) (Object) DGameTestActivity.this).GetRunCounter(),
                        ((GooglePlusGameActivity_4) (Object) DGameTestActivity.this).IsAmazonVersion(),
                        HelperAPIs.getAndroidVersion() ) == true )
        {
            Log.i( "AIFACTORYLOG", "SHOW NEW VERSION POPUP" );

            Handler mActivityHandler = ((AIFBase_Core) (Object) DGameTestActivity.this).mActivityHandler;
            mActivityHandler.sendMessageDelayed(
                    mActivityHandler.obtainMessage( 5005 ),
                    ((AIFBase_Core) (Object) DGameTestActivity.this).Get_ScreenTransitions() == false ? 20 : 800 );
            ((AIFBase) (Object) DGameTestActivity.this).mTimeOfLastInterstitial = SystemClock.uptimeMillis();

        }
    }

    /**
     * Turns the tapped view id into a position in the shuffled arrays by comparing it with
     * crossPromButtons[1] to [11]. Any other id, including crossPromButtons[0], falls through to
     * position 0. The chain reads indexes 1 to 11 unconditionally, so crossPromButtons needs at
     * least 12 entries.
     */
    protected void processMoreGamesIconClick(
            int button )
    {
        int[] crossPromButtons = ((AIFBase_Core) (Object) DGameTestActivity.this).crossPromButtons;
        int pos = 0;
        if ( button == crossPromButtons[1] )
        {
            pos = 1;
        }
        else if ( button == crossPromButtons[2] )
        {
            pos = 2;
        }
        else if ( button == crossPromButtons[3] )
        {
            pos = 3;
        }
        else if ( button == crossPromButtons[4] )
        {
            pos = 4;
        }
        else if ( button == crossPromButtons[5] )
        {
            pos = 5;
        }
        else if ( button == crossPromButtons[6] )
        {
            pos = 6;
        }
        else if ( button == crossPromButtons[7] )
        {
            pos = 7;
        }
        else if ( button == crossPromButtons[8] )
        {
            pos = 8;
        }
        else if ( button == crossPromButtons[9] )
        {
            pos = 9;
        }
        else if ( button == crossPromButtons[10] )
        {
            pos = 10;
        }
        else if ( button == crossPromButtons[11] )
        {
            pos = 11;
        }

        Intent browse = new Intent( Intent.ACTION_VIEW );
        String enquireFree = "uk.co.aifactory."
                + ((AIFBase) (Object) DGameTestActivity.this).crossProm_Package_Random[pos]
                + "free";
        String enquireFull = "uk.co.aifactory."
                + ((AIFBase) (Object) DGameTestActivity.this).crossProm_Package_Random[pos];
        String uri = "market://details?id=uk.co.aifactory."
                + ((AIFBase) (Object) DGameTestActivity.this).crossProm_Package_Random[pos]
                + "free";
        if ( ((GooglePlusGameActivity_4) (Object) DGameTestActivity.this)
                .IsAmazonVersion() == true )
        {
            uri = "amzn://apps/android?p=uk.co.aifactory."
                    + ((AIFBase) (Object) DGameTestActivity.this).crossProm_Package_Random[pos]
                    + "free";
        }

        if ( ((AIFBase_Core) (Object) DGameTestActivity.this).IsAmazonUnderground() == true )
        {
            enquireFree = "uk.co.aifactory."
                    + ((AIFBase) (Object) DGameTestActivity.this).crossProm_Package_Random[pos]
                    + "ultimata";
            enquireFull = "uk.co.aifactory."
                    + ((AIFBase) (Object) DGameTestActivity.this).crossProm_Package_Random[pos]
                    + "ultimata";
        }

        // On Amazon Underground both candidate names are the "ultimata" variant. If either
        // candidate matches this app's own package, no store page is opened.
        boolean targetIsSelf = false;
        if ( enquireFree.contentEquals( ((AIFBase_Core) (Object) DGameTestActivity.this).mActivityContext.getPackageName() ) == true
                || enquireFull.contentEquals( ((AIFBase_Core) (Object) DGameTestActivity.this).mActivityContext
                        .getPackageName() ) == true )
        {
            targetIsSelf = true;
        }
        if ( AIFBase_Core.packageIsInstalled( enquireFull, ((AIFBase_Core) (Object) DGameTestActivity.this).mActivityContext ) == true )
        {
            uri = "market://details?id=uk.co.aifactory."
                    + ((AIFBase) (Object) DGameTestActivity.this).crossProm_Package_Random[pos];
            if ( ((GooglePlusGameActivity_4) (Object) DGameTestActivity.this)
                    .IsAmazonVersion() == true )
            {
                uri = "amzn://apps/android?p=uk.co.aifactory."
                        + ((AIFBase) (Object) DGameTestActivity.this).crossProm_Package_Random[pos];
            }
        }

        if ( ((AIFBase_Core) (Object) DGameTestActivity.this).IsAmazonUnderground() == true )
        {
            uri = "amzn://apps/android?p=uk.co.aifactory."
                    + ((AIFBase) (Object) DGameTestActivity.this).crossProm_Package_Random[pos]
                    + "ultimata";
        }

        if ( targetIsSelf == false )
        {
            // The referrer value is URL-encoded, with %3D standing for "=" and %26 for "&". The
            // store link therefore carries utm_source set to the app name and utm_campaign set to
            // crossprom. Any exception while starting the activity, for example when no store app
            // can handle the link, is swallowed, so the tap then does nothing.
            browse.setData( Uri.parse( uri
                    + "&referrer=utm_source%3D"
                    + ((AIFBase_Core) (Object) DGameTestActivity.this).Get_AppName()
                    + "%26utm_campaign%3Dcrossprom" ) );
            browse.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
            try
            {
                AIFBase
                        .safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(
                                this,
                                browse );
            }
            catch ( Exception e )
            {
            }
        }
    }

    /**
     * The listeners are set before Platform.onCreate. The layout is inflated after it, and every
     * button lookup must come after setContentView, because findViewById returns null before then.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(
            Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        mActivity = DGameTestActivity.this;
        final Window window = mActivity.getWindow();
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen decorations. From KitKat
        // (API 19) on, sticky immersive mode also hides the status and navigation bars; a swipe
        // shows them only briefly.
        window.setFlags( WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS );
        if ( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT )
        {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            window.setAttributes( layoutParams );
        }

        // The fullscreen task, result, close, click and Admob close listeners below only write to
        // the log.
        Platform.setFullScreenTaskBeginListener( new Resources.FullScreenTaskBeginListener()
            {

                @Override
                public void onFullScreenTaskBegined()
                {
                    Log.e( "FullScreen", "task begin now" );
                }
            } );

        // The server time arrives in seconds, which is why it is multiplied by 1000 before it is
        // formatted. Any negative value is treated as a failure and stores nothing. Otherwise the
        // local timezone offset in seconds is added before the bonus-day helpers run. For example,
        // 1000 with an offset of 3600 stores 4600.
        Platform.setGetServerTimeListener( new Resources.GetServerTimeListener()
            {

                @Override
                public void onServerTimeRecived(
                        long time )
                {
                    Log.e( "ServerTime", "ServerTime: " + time );
                    SimpleDateFormat sdf = new SimpleDateFormat( "yy/MM/dd HH:mm" );
                    Log.e( "ServerTime", "TimeNow: "
                            + sdf.format( new Date( time * 1000 ) ) );
                    // The -1 check is already covered by time < 0.
                    if ( time == -1l || time < 0 )
                    {
                        Log.e( "ServerTime", "Get ServerTime +, you should ues local time instead." );
                    }
                    else
                    {
                        DGlobalPrefences.serverTime = time
                                + DGlobalPrefences.GetTimeZoneOffsetSecond();
                        DGlobalPrefences
                                .GetBonusDayCount( DGlobalPrefences.serverTime );
                        DGlobalPrefences
                                .SetBonusDay( DGlobalPrefences.serverTime );
                    }
                }
            } );
        Platform.setGetFullScreenResultListener( new Resources.GetFullScreenResultListener()
            {

                @Override
                public void onFullScreenResultRecived(
                        String campaign,
                        int weight )
                {
                    Log.e( "FullScreen", "Result is: " + campaign );
                }
            } );

        Platform.setFullScreenCloseListener( new Resources.FullScreenCloseListener()
            {

                @Override
                public void onFullSCreenClosed()
                {
                    Log.e( "FullScreen", "FullScreen Closed!" );
                }
            } );
        Platform.setFullScreenClickListener( new Resources.FullScreenClickListener()
            {

                @Override
                public void onFullScreenClicked()
                {
                    Log.e( "FullScreen", "FullScreen Clicked!" );
                }
            } );
        Platform.setAdmobFullCloseListener( new Resources.AdmobFullCloseListener()
            {

                @Override
                public void onAdmobFullClosed()
                {
                    Log.e( "Admob", "Admob Closed!" );
                }
            } );
        // Consumption starts only when the helper, the purchase and the finish listener are all
        // non-null. Otherwise the three values are logged and nothing is consumed. An
        // IllegalStateException from consumeAsync is printed and the purchase stays unconsumed.
        Platform.setInAppBillingStartConsumeListener( new Resources.InAppBillingStartConsumeListener()
            {

                @Override
                public void onInAppBillingStartConsume(
                        IabHelper mHelper,
                        Purchase purchase,
                        IabHelper.OnConsumeFinishedListener mConsumeFinishedListener )
                {
                    Log.e( "InAppBillingStartConsume", "Starting Consume, but connect server first." );
                    try
                    {
                        if ( mHelper != null && purchase != null
                                && mConsumeFinishedListener != null )
                        {
                            mHelper.consumeAsync(
                                    purchase,
                                    mConsumeFinishedListener );
                        }
                        else
                        {
                            Log.e( "DoodleStore",
                                    "StartConsumeListener failed, mHelper = "
                                            + mHelper + ", purchase = "
                                            + purchase
                                            + ", mConsumeFinishedlistener = "
                                            + mConsumeFinishedListener );
                        }
                    }
                    catch ( IllegalStateException e )
                    {
                        e.printStackTrace();
                    }
                }
            } );
        Platform.onCreate( DGameTestActivity.this, false, true );

        setContentView( R.layout.gamecenter_main );

        // None of these buttons acts on its own: each posts a request code to the Platform
        // handler, which does the work.
        findViewById( R.id.moregames ).setOnClickListener(
                new View.OnClickListener()
                    {

                        @Override
                        public void onClick(
                                View v )
                        {
                            Platform.getHandler( DGameTestActivity.this ) // SHOW
                                                                            // MOREGAMES
                                                                            // ADS
                                    .sendEmptyMessage( Platform.START_MOREGAMES_ACTIVITY );
                        }
                    } );

        findViewById( R.id.moregames_layout ).setOnClickListener(
                new View.OnClickListener()
                    {

                        @Override
                        public void onClick(
                                View v )
                        {
                            Platform.getHandler( DGameTestActivity.this ) // SHOW
                                                                            // MOREGAMES
                                                                            // ADS
                                    .sendEmptyMessage( Platform.SHOW_MOREGAMES_LAYOUT );
                        }
                    } );

        findViewById( R.id.show_all ).setOnClickListener( new View.OnClickListener()
            {

                @Override
                public void onClick(
                        View v )
                {
                    // The message carries arg1 14, arg2 15 and, as obj, a Rect from (0,720) to
                    // (480,800), which is a strip 480 wide and 80 tall.
                    Message.obtain(
                            Platform.getHandler( DGameTestActivity.this ),
                            Platform.SHOW_FEATURE_VIEW,
                            14,
                            15,
                            new Rect( 0, 720, 480, 800 ) ).sendToTarget();
                }
            } );
        findViewById( R.id.show_next ).setOnClickListener(
                new View.OnClickListener()
                    {

                        @Override
                        public void onClick(
                                View v )
                        {
                            Platform.getHandler( DGameTestActivity.this )
                                    .sendEmptyMessage( Platform.CLOSE_FEATURE_VIEW );
                        }
                    } );

        /**
         * 事件点击。
         * 
         * 功能说明：
         * 1.全屏广告1
         * 
         */
        findViewById( R.id.fullscreen ).setOnClickListener(
                new View.OnClickListener()
                    {

                        @Override
                        public void onClick(
                                View v )
                        {

                            // FULL SCREEN ADS
                            Message msg = Platform.getHandler(
                                    DGameTestActivity.this ).obtainMessage(
                                    Platform.SHOW_FULLSCREEN_SMALL,
                                    false );
                            Platform.getHandler( DGameTestActivity.this )
                                    .sendMessage( msg );
                        }
                    } );
        /**
         * 事件点击。
         * 
         * 功能说明：
         * 1.全屏广告2
         * 
         */
        findViewById( R.id.fullscreen_small ).setOnClickListener(
                new View.OnClickListener()
                    {

                        @Override
                        public void onClick(
                                View v )
                        {

                            // FULL SCREEN ADS
                            Message msg = Platform.getHandler(
                                    DGameTestActivity.this ).obtainMessage(
                                    Platform.SHOW_FULLSCREEN_SMALLEXIT,
                                    true );
                            Platform.getHandler( DGameTestActivity.this )
                                    .sendMessage( msg );
                        }
                    } );

        findViewById( R.id.function_button )
                .setOnClickListener( new View.OnClickListener()
                    {

                        @Override
                        public void onClick(
                                View v )
                        {
                            // Build.CPU_ABI is the device's primary native ABI.
                            Toast.makeText( DGameTestActivity.this,
                                    "CPU: " + Build.CPU_ABI,
                                    Toast.LENGTH_LONG ).show();
                        }
                    } );
    }

    /**
     * Shows the exit dialog when user clicks back key
     */
    private void showExitDialog()
    {
        // The custom view is inflated with no parent and handed to the dialog. Yes finishes the
        // activity; No only dismisses the dialog.
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        View v = mLayoutInflater.inflate( R.layout.example_dialog, null );
        new AlertDialog.Builder( mActivity )
                .setTitle( "Are you sure exit?" )
                .setView( v )
                .setPositiveButton( "Yes",
                        new DialogInterface.OnClickListener()
                            {

                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int which )
                                {
                                    mActivity.finish();
                                }
                            } )
                .setNegativeButton( "No",
                        new DialogInterface.OnClickListener()
                            {

                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int which )
                                {
                                    dialog.dismiss();
                                }
                            } ).show();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        Platform.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        Platform.onStop();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Clearing the static reference after Platform.onDestroy means the destroyed activity is
        // no longer held once teardown has finished.
        Platform.onDestroy();
        mActivity = null;
    }

    @Override
    public boolean onKeyUp(
            int keyCode,
            KeyEvent event )
    {

        // The large fullscreen view is checked before the small one, and only a view that is
        // showing gets the event. Its return value decides whether the event counts as handled.
        if ( Resources.fullScreen != null && Resources.fullScreen.isShowing() ) {
            return Resources.fullScreen.onKeyUp( keyCode, event );
        }
        else if ( Resources.fullScreen_small != null && Resources.fullScreen_small.isShowing() ) {
            return Resources.fullScreen_small.onKeyUp( keyCode, event );
        }
        else {
            return super.onKeyUp( keyCode, event );
        }
    }

    @Override
    public boolean onKeyDown(
            int keyCode,
            KeyEvent event )
    {
        // The small fullscreen is chosen through Platform.isFullScreenSmallShowing but then called
        // through Resources.fullScreen_small. A true result must therefore mean that field is
        // non-null.
        if ( Resources.fullScreen != null && Resources.fullScreen.isShowing() )
            return Resources.fullScreen.onKeyDown( keyCode, event );
        if ( Platform.isFullScreenSmallShowing() )
            return Resources.fullScreen_small.onKeyDown( keyCode, event );

        else if ( keyCode == KeyEvent.KEYCODE_BACK ) {
            // Returning true consumes the back key, so the default back handling never runs and
            // the activity closes only through the dialog's Yes button.
            showExitDialog();
            return true;
        }
        else {
            return super.onKeyDown( keyCode, event );
        }
    }

    /**
     * Added runs after connection has been established
     *
     */
    public void runAfterAIFNETConnect()
    {

    }

    /**
     * The body is empty, so permission results are ignored.
     */
    @SuppressLint("Override")
    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults )
    {

    }

}
