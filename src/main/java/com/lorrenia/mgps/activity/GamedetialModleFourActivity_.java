/*
 * Sets up the game detail screen on top of GamedetialModleFourActivity. It reads the game id,
 * ExtBean and auto-download flag from the launching intent, binds layout views to inherited fields
 * and routes clicks to superclass handlers. onCreate registers this object with its own
 * OnViewChangedNotifier before the superclass runs, so the later setContentView fires
 * onViewChanged, which ends with initViews. Many superclass methods are overridden only to run
 * their bodies on the main thread, some after a delay, or on a background executor. IntentBuilder
 * writes extras under the same keys that injectExtras_ reads.
 */
package com.lorrenia.mgps.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.lorrenia.mgps.customview.CustomerDownloadView;
import com.lorrenia.mgps.dto.ExtBean;
import com.lorrenia.mgps.dto.GameFromPopoWinBean;
import com.lorrenia.mgps.dto.GamedetialModleFourBean;
import com.wufan.test20180312517976017.R;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GamedetialModleFourActivity_ extends GamedetialModleFourActivity implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

/**
 * Per-instance notifier holding this activity as its listener; every setContentView overload calls
 * notifyViewChanged on it so that onViewChanged rebinds the view fields.
 */
private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

@Override
public void onCreate(Bundle savedInstanceState) {
    // Make this activity's notifier current while the superclass is created, then restore the previous one
    OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
    // Runs before super.onCreate, so the superclass's onCreate already sees gameId, extBean and
    // autoDown from the intent. The registration inside lands in viewHelper because viewHelper is
    // current at this point.
    initFromBundle_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousViewHelper);
    // This call goes through the overridden setContentView, which triggers onViewChanged; view
    // fields are therefore still unset while super.onCreate runs and are bound only from here on.
    setContentView(R.layout.gamedetial_modle_four_activity);
}

/**
 * Copies each extra only when its key is present, so a missing key or a null extras bundle leaves
 * the field at its current value instead of resetting it. A value stored under "extBean" that is
 * not an ExtBean fails with ClassCastException here.
 */
private void injectExtras_() {
    Bundle extras_ = this.getIntent().getExtras();
    if (extras_!= null) {
        if (extras_.containsKey("gameId")) {
            gameId = extras_.getString("gameId");
        }
        if (extras_.containsKey("extBean")) {
            extBean = ((ExtBean) extras_.getSerializable("extBean"));
        }
        if (extras_.containsKey("autodown")) {
            autoDown = extras_.getBoolean("autodown");
        }
    }
}

/**
 * Entry point for callers, for example intentBuilder(ctx).withGameId(id).withAutoDown(true)
 * followed by a start call, which fills the extras that injectExtras_ later reads.
 */
public static GamedetialModleFourActivity_.IntentBuilder intentBuilder(Context context) {
    return new GamedetialModleFourActivity_.IntentBuilder(context);
}

private void initFromBundle_(Bundle savedInstanceState) {
    // Adds this activity to whichever notifier is current; onCreate makes sure that is viewHelper,
    // so notifyViewChanged on viewHelper reaches onViewChanged.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras_();
}

@Override
public <T extends View> T internalFindViewById(int id) {
    // The view's type is not checked here. A view of the wrong type only fails with
    // ClassCastException where the caller assigns it.
    return findViewById(id);
}

@Override
public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
    // Looks up every view by id and assigns it to the inherited fields; any id absent from the
    // current layout leaves its field null. This runs again on every setContentView call,
    // rebinding fields and reattaching listeners.
    videoLayout = hasViews.internalFindViewById(R.id.videolayout);
    tabLayout = hasViews.internalFindViewById(R.id.tabs);
    viewPager = hasViews.internalFindViewById(R.id.viewPager);
    stauView = hasViews.internalFindViewById(R.id.stauView);
    appBarLayout = hasViews.internalFindViewById(R.id.appBarLayout);
    titleBarLayout = hasViews.internalFindViewById(R.id.title_bar_layout);
    downloadRLayout2 = hasViews.internalFindViewById(R.id.downloadRLayout2);
    titleTransfer = hasViews.internalFindViewById(R.id.titleTransfer);
    instalButtomButn = hasViews.internalFindViewById(R.id.instalButtomButn);
    progressbarLayout = hasViews.internalFindViewById(R.id.progressbarLayout);
    instalbutnLayout = hasViews.internalFindViewById(R.id.instalbutnLayout);
    butnShowDownload = hasViews.internalFindViewById(R.id.butn_showdownload);
    // This id comes from the emulator library's resources
    percent = hasViews.internalFindViewById(org.ppsspp.ppsspp.R.id.percent);
    nullView = hasViews.internalFindViewById(R.id.nullView);
    butnProgressBar = hasViews.internalFindViewById(R.id.butnProgressBar);
    downloadLayout = hasViews.internalFindViewById(R.id.downloadLayout);
    searchDetialBack = hasViews.internalFindViewById(R.id.search_detial_back);
    downloadBg = hasViews.internalFindViewById(R.id.download_bg);
    titleNormalDownloadCdv = hasViews.internalFindViewById(R.id.title_normal_download_cdv);
    followImage = hasViews.internalFindViewById(R.id.followImage);
    followButton = hasViews.internalFindViewById(R.id.followButton);
    titleTextview = hasViews.internalFindViewById(R.id.title_textview);
    toolbar = hasViews.internalFindViewById(R.id.toolbar);
    mainContent = hasViews.internalFindViewById(R.id.main_content);
    lodingLayout = hasViews.internalFindViewById(R.id.loding_layout);
    lodingFaile = hasViews.internalFindViewById(R.id.loding_faile);
    ivBackx = hasViews.internalFindViewById(R.id.iv_backx);
    setNetwork = hasViews.internalFindViewById(R.id.setNetwork);
    bground = hasViews.internalFindViewById(R.id.biground);
    downloadLine = hasViews.internalFindViewById(R.id.downloadLine);
    searchDetialImage = hasViews.internalFindViewById(R.id.search_detial_image);
    titleNormalSearchImg = hasViews.internalFindViewById(R.id.title_normal_search_img);
    imageLoading = hasViews.internalFindViewById(R.id.imageLoading);
    // These views are needed only to attach click listeners, so they stay local instead of
    // becoming fields.
    View view_relodingImage = hasViews.internalFindViewById(R.id.relodingimag);
    View view_ivBack = hasViews.internalFindViewById(R.id.iv_back);
    View view_backImage = hasViews.internalFindViewById(R.id.back_image);
    View view_progressLayout = hasViews.internalFindViewById(R.id.progress_layout);
    View view_downImage = hasViews.internalFindViewById(R.id.downImage);
    View view_share = hasViews.internalFindViewById(R.id.share);
    View view_shareTwo = hasViews.internalFindViewById(R.id.shareTwo);
    View view_followLayout = hasViews.internalFindViewById(R.id.followLayout);
    // Each listener is attached only when its view exists, so a layout lacking one of these ids
    // loads without error and that click handler is simply never reached.
    if (view_relodingImage!= null) {
        view_relodingImage.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View view) {
                GamedetialModleFourActivity_.this.onReloadClick();
            }

        }
        );
    }
    if (setNetwork!= null) {
        setNetwork.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View view) {
                GamedetialModleFourActivity_.this.onNetworkClick();
            }

        }
        );
    }
    if (view_ivBack!= null) {
        view_ivBack.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View view) {
                GamedetialModleFourActivity_.this.onBackClick();
            }

        }
        );
    }
    if (view_backImage!= null) {
        view_backImage.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View view) {
                GamedetialModleFourActivity_.this.onBackImageClick();
            }

        }
        );
    }
    if (view_progressLayout!= null) {
        view_progressLayout.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View view) {
                GamedetialModleFourActivity_.this.onProgressClick();
            }

        }
        );
    }
    if (ivBackx!= null) {
        ivBackx.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View view) {
                GamedetialModleFourActivity_.this.onCloseClick();
            }

        }
        );
    }
    if (instalButtomButn!= null) {
        instalButtomButn.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View view) {
                GamedetialModleFourActivity_.this.onInstallClick();
            }

        }
        );
    }
    if (downloadLayout!= null) {
        downloadLayout.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View view) {
                GamedetialModleFourActivity_.this.onDownloadLayoutClick();
            }

        }
        );
    }
    if (titleNormalDownloadCdv!= null) {
        titleNormalDownloadCdv.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View view) {
                GamedetialModleFourActivity_.this.onDownloadViewClick();
            }

        }
        );
    }
    if (view_downImage!= null) {
        view_downImage.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View view) {
                GamedetialModleFourActivity_.this.onDownClick();
            }

        }
        );
    }
    if (view_share!= null) {
        view_share.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View view) {
                GamedetialModleFourActivity_.this.onShareClick();
            }

        }
        );
    }
    if (view_shareTwo!= null) {
        view_shareTwo.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View view) {
                GamedetialModleFourActivity_.this.onShareTwoClick();
            }

        }
        );
    }
    if (view_followLayout!= null) {
        view_followLayout.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View view) {
                GamedetialModleFourActivity_.this.onFollowClick();
            }

        }
        );
    }
    // Called after all fields and listeners are in place, so initViews can rely on every view the
    // layout provides being bound.
    initViews();
}

@Override
public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Notifying after super.setContentView means the new layout is already attached when
    // onViewChanged looks up ids; the other two overloads follow the same order.
    viewHelper.notifyViewChanged(this);
}

@Override
public void setContentView(View view) {
    super.setContentView(view);
    viewHelper.notifyViewChanged(this);
}

@Override
public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    viewHelper.notifyViewChanged(this);
}

@Override
public void setIntent(Intent newIntent) {
    // Re-reads extras from the new intent so the fields follow it; a key missing from the new
    // intent keeps the value taken from the previous one.
    super.setIntent(newIntent);
    injectExtras_();
}

@Override
void showPopoWindow(final GameFromPopoWinBean bean) {
    // Posts the superclass body to the main thread with no delay and returns at once, so the
    // caller never waits for the popup and any thread may call this method.
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


        @Override
        public void run() {
            GamedetialModleFourActivity_.super.showPopoWindow(bean);
        }

    }
    , 0);
}

@Override
void scheduleHide() {
    // The superclass body runs on the main thread 4000 ms after the call rather than immediately.
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


        @Override
        public void run() {
            GamedetialModleFourActivity_.super.scheduleHide();
        }

    }
    , 4000);
}

@Override
void bindDetail(final GamedetialModleFourBean bean) {
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


        @Override
        public void run() {
            GamedetialModleFourActivity_.super.bindDetail(bean);
        }

    }
    , 0);
}

@Override
void showStatus(final String status) {
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


        @Override
        public void run() {
            GamedetialModleFourActivity_.super.showStatus(status);
        }

    }
    , 0);
}

@Override
void showLoading() {
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


        @Override
        public void run() {
            GamedetialModleFourActivity_.super.showLoading();
        }

    }
    , 0);
}

@Override
void resumeDownload() {
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


        @Override
        public void run() {
            GamedetialModleFourActivity_.super.resumeDownload();
        }

    }
    , 0);
}

@Override
void refreshOnUiThread() {
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


        @Override
        public void run() {
            GamedetialModleFourActivity_.super.refreshOnUiThread();
        }

    }
    , 0);
}

@Override
void startDownloadTask() {
    // Runs the superclass body on the background executor and returns immediately; the method must
    // therefore not touch views directly, which is why the UI-facing methods in this class post to
    // the main thread instead.
    org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {


        @Override
        public void execute() {
            try {
                GamedetialModleFourActivity_.super.startDownloadTask();
            } catch (Throwable e) {
                // Anything the task throws is handed to the thread's default uncaught exception
                // handler, so failures reach the same handler as a crash instead of being
                // swallowed inside the executor.
                java.lang.Thread .getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
        }

    }
    );
}

@Override
void resetState() {
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


        @Override
        public void run() {
            GamedetialModleFourActivity_.super.resetState();
        }

    }
    , 0);
}

@Override
void refreshComments() {
    org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {


        @Override
        public void execute() {
            try {
                GamedetialModleFourActivity_.super.refreshComments();
            } catch (Throwable e) {
                java.lang.Thread .getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
        }

    }
    );
}

@Override
void loadData(final String gameId, final String type, final DataCallback callback) {
    // The three arguments are final so the task can capture them; callback is invoked from the
    // background thread, not the main thread.
    org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {


        @Override
        public void execute() {
            try {
                GamedetialModleFourActivity_.super.loadData(gameId, type, callback);
            } catch (Throwable e) {
                java.lang.Thread .getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
        }

    }
    );
}

@Override
void hideLoading() {
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


        @Override
        public void run() {
            GamedetialModleFourActivity_.super.hideLoading();
        }

    }
    , 0);
}

@Override
void showError() {
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


        @Override
        public void run() {
            GamedetialModleFourActivity_.super.showError();
        }

    }
    , 0);
}

@Override
void pauseDownload() {
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


        @Override
        public void run() {
            GamedetialModleFourActivity_.super.pauseDownload();
        }

    }
    , 0);
}

@Override
void clearCache() {
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


        @Override
        public void run() {
            GamedetialModleFourActivity_.super.clearCache();
        }

    }
    , 0);
}

@Override
void dismissPopups() {
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


        @Override
        public void run() {
            GamedetialModleFourActivity_.super.dismissPopups();
        }

    }
    , 0);
}

@Override
void onDownloadStarted() {
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


        @Override
        public void run() {
            GamedetialModleFourActivity_.super.onDownloadStarted();
        }

    }
    , 0);
}

@Override
void reloadPage() {
    org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {


        @Override
        public void execute() {
            try {
                GamedetialModleFourActivity_.super.reloadPage();
            } catch (Throwable e) {
                java.lang.Thread .getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
        }

    }
    );
}

@Override
void updateFollowState() {
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


        @Override
        public void run() {
            GamedetialModleFourActivity_.super.updateFollowState();
        }

    }
    , 0);
}

@Override
void refreshDownloadState(final boolean enabled) {
    // The value of enabled is fixed at call time, but the superclass body runs on the main thread
    // 1000 ms later, so a state change made in between is overwritten by this older value.
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


        @Override
        public void run() {
            GamedetialModleFourActivity_.super.refreshDownloadState(enabled);
        }

    }
    , 1000);
}

@Override
void showProgressCode(final int code) {
    // Like the other UI methods here, this queues the call, so several quick calls apply their
    // codes in the order they were made.
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


        @Override
        public void run() {
            GamedetialModleFourActivity_.super.showProgressCode(code);
        }

    }
    , 0);
}

@Override
void cancelDownload() {
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


        @Override
        public void run() {
            GamedetialModleFourActivity_.super.cancelDownload();
        }

    }
    , 0);
}

@Override
void showMessage(final String message) {
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


        @Override
        public void run() {
            GamedetialModleFourActivity_.super.showMessage(message);
        }

    }
    , 0);
}

@Override
void showToastRes(final int resId) {
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


        @Override
        public void run() {
            GamedetialModleFourActivity_.super.showToastRes(resId);
        }

    }
    , 0);
}

@Override
void doInBackground() {
    // Follows the same background pattern as startDownloadTask: the body runs off the main thread
    // and its exceptions go to the default uncaught handler.
    org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {


        @Override
        public void execute() {
            try {
                GamedetialModleFourActivity_.super.doInBackground();
            } catch (Throwable e) {
                java.lang.Thread .getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
        }

    }
    );
}

/**
 * Builds the launch intent for this activity; each with* method stores one extra and returns the
 * builder, so calls can be chained.
 */
public static class IntentBuilder
    extends org.androidannotations.api.builder.ActivityIntentBuilder<GamedetialModleFourActivity_.IntentBuilder>
{

    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;

    public IntentBuilder(Context context) {
        super(context, GamedetialModleFourActivity_.class);
    }

    public GamedetialModleFourActivity_.IntentBuilder withExtBean(ExtBean extBean) {
        // The key strings here must match those in injectExtras_; a mismatch would leave the field
        // unset when the activity starts.
        return super.extra("extBean", extBean);
    }

    public GamedetialModleFourActivity_.IntentBuilder withGameId(String gameId) {
        return super.extra("gameId", gameId);
    }

    public GamedetialModleFourActivity_.IntentBuilder withAutoDown(boolean autoDown) {
        // The key is "autodown" in lower case while the field is autoDown, and injectExtras_ reads
        // the same lower-case key.
        return super.extra("autodown", autoDown);
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
        // Chooses the starter in a fixed order: a support fragment, then a platform fragment, then
        // an Activity context, then any other context.
        if (supportFragment!= null) {
            supportFragment.startActivityForResult(intent, requestCode);
        } else {
            if (fragment!= null) {
                // The overload that takes an options Bundle exists only from JELLY_BEAN on, so
                // older versions start the activity without lastOptions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    fragment.startActivityForResult(intent, requestCode);
                }
            } else {
                if (context instanceof Activity) {
                    // ActivityCompat selects the right call for the running platform version, so
                    // this branch needs no version check of its own.
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // A plain Context has no way to return a result, so requestCode is dropped
                        // here and the caller never receives onActivityResult.
                        context.startActivity(intent, lastOptions);
                    } else {
                        context.startActivity(intent);
                    }
                }
            }
        }
        // Returned in every branch, so callers can chain follow-up steps on the same context after
        // the start.
        return new PostActivityStarter(context);
    }

}

}
