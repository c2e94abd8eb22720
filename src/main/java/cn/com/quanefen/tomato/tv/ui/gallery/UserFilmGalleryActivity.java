/*
 * Runs the TV home screen listing bound users and, for a chosen user, a cover-flow list of that
 * user's films with full-screen playback. On large screens it fetches the bound users and builds
 * one item view and one indicator block per entry, with an add item always last. At most five
 * items show at a time, in a window that the D-pad slides. Choosing the add item fetches a login
 * code and starts a one-second countdown on mUIHandler that polls for a new binding; choosing a
 * user fetches their films into GLOBAL.TV_USER_FILMS and swaps screens. Choosing a film fetches an
 * encrypted play URL, decrypts it and plays it in a newly created IjkVideoView. Key handling, back
 * handling and broadcasts all branch on which layouts are visible and on two flags,
 * GLOBAL.LOGIN_CODE_DIALOG_SHOWING and isFoucsOnAbout.
 */
package cn.com.quanefen.tomato.tv.ui.gallery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.quanefen.tomato.tv.R;
import cn.com.quanefen.tomato.tv.data.bean.SucGetAppFilmPlayUrlBean;
import cn.com.quanefen.tomato.tv.data.bean.TVMatchCodeBean;
import cn.com.quanefen.tomato.tv.data.bean.TVMatchedUserBean;
import cn.com.quanefen.tomato.tv.data.bean.TVMatchingUserBean;
import cn.com.quanefen.tomato.tv.data.bean.TVUserFilmBean;
import cn.com.quanefen.tomato.tv.data.object.ObjectFilmGalleryItem;
import cn.com.quanefen.tomato.tv.task.api.GetAppFilmPlayUrlTask;
import cn.com.quanefen.tomato.tv.task.api.GetTVMatchCodeTask;
import cn.com.quanefen.tomato.tv.task.api.GetTVMatchedUsersTask;
import cn.com.quanefen.tomato.tv.task.api.GetTVMatchingUserTask;
import cn.com.quanefen.tomato.tv.task.api.GetTVUserFilmTask;
import cn.com.quanefen.tomato.tv.task.common.AsyncTaskDelegate;
import cn.com.quanefen.tomato.tv.ui.common.AppBaseActivity;
import cn.com.quanefen.tomato.tv.ui.common.VideoProgress;
import cn.com.quanefen.tomato.tv.ui.views.CoverFlow;
import cn.com.quanefen.tomato.tv.ui.views.CoverFlowImageAdapter;
import cn.com.quanefen.tomato.tv.ui.views.FilmGalleryItem;
import cn.com.quanefen.tomato.tv.ui.views.SeekBarBlock;
import cn.com.quanefen.tomato.tv.util.DialogUtils;
import cn.com.quanefen.tomato.tv.util.NetUtils;
import cn.com.quanefen.tomato.tv.util.TVInfo;
import cn.com.quanefen.tomato.tv.util.TimeUtils;
import cn.com.quanefen.tomato.tv.util.ToastAlone;
import cn.com.quanefen.tomato.tv.util.app_option.CONFIG;
import cn.com.quanefen.tomato.tv.util.app_option.GLOBAL;
import cn.com.quanefen.tomato.tv.util.app_option.MSG;
import cn.com.quanefen.tomato.tv.util.app_option.UI;
import cn.com.quanefen.tomato.tv.util.encrypt.AES256Encryption;
import cn.com.quanefen.tomato.tv.util.videoplayer.widget.media.AndroidMediaController;
import cn.com.quanefen.tomato.tv.util.videoplayer.widget.media.IjkVideoView;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 生成用户列表和加号列表，和用户对应的视频列表页面。
 */
public class UserFilmGalleryActivity extends AppBaseActivity {
    /**
     * Set to this activity in onCreate and passed to the network checks, dialogs, Glide, the
     * tasks' string lookups and the item views built for both lists.
     */
    private Context mContext;
    /**
     * Filled once in onCreate; dmw and dmh are its pixel width and height and are passed to every
     * UI layout helper and to each item, indicator block and the adapter, so all sizes come from
     * the size read at start.
     */
    private DisplayMetrics dm;
    private int dmw;
    private int dmh;

    private LinearLayout app_flash_layout;//是否显示应用疯狂页面的布局
    private ImageView iv_app_flash;//开机疯狂页面的背景
    private ImageView iv_app_main_bg;//整个应用的背景
    private ImageView iv_login_code;//登陆码窗口背景

    private ImageView iv_code_left;//1个用户时显示二维码，否则不显示二维码
    private ImageView iv_code;//绑定者目录首页右上角角标的二维码
    private ImageView iv_code_logo;

    private RelativeLayout code_left_layout;//1个用户时显示二维码布局，否则不显示二维码布局
    private RelativeLayout code_layout;//关于时显示二维码布局，否则不显示二维码布局

    private LinearLayout user_list_root_layout; //绑定者列表，带滚动位置指示的布局，根布局
    private LinearLayout scroll_bar_scroll_view;//绑定者列表，滚动指示器的容器
    private RelativeLayout user_list_gallery_root_bg_layout;//绑定者列表界面，包含了顶部栏布局，和绑定者列表布局

    private RelativeLayout top_bar_layout;//绑定者列表顶部栏布局
    private RelativeLayout top_bar_layout2;//用户视频列表顶部栏布局
    private ImageView iv_logo;//绑定者列表页面Logo
    private ImageView iv_start_text1_bg, iv_start_text2_bg;//绑定者列表页面，悬浮的2个图片
    private ImageView iv_xiaomi_logo;//绑定者列表页面，小米类设备显示小米Logo
    private ProgressBar probar;//网络请求时的进度动画
    private RelativeLayout login_code_root_layout;//获取登陆码时，显示的布局
    private RelativeLayout toast_layout;//提示信息栏
    private TextView tv_toast; //提示信息文本
    private TextView tv_version; //app的当前版本号
    private TextView tv_notice;//绑定者列表顶部的提示文本
    private ImageView iv_logo2;//用户视频列表界面Logo
    private TextView tv_notice2;//另外一个关键字提示文本框，显示当前视频列表所属用户的名字
    private ImageView iv_choose_frame, iv_play_btn;//视频列表页面选择框和播放按钮
    private TextView tv_login_code, tv_about, tv_match_code_title, tv_time_out_count;//tv_login_code绑定码，tv_about关于，tv_match_code_title扫码说明，tv_time_out_count在获取登陆码过程中超时的计时显示
    private TextView tv_login_code_notice, tv_video_playtime, tv_film_name, tv_film_maketime, tv_index_of_page;//tv_login_code_notice登录界面少量提示文本；tv_video_playtime视频长度显示；tv_film_name视频名称显示；tv_film_maketime视频创建时间显示；tv_index_of_page当前视频在总共多少视频中，的第N页
    private LinearLayout tv_login_code_frame_layout;//tv_login_code绑定码，的背景边框
    private RelativeLayout user_film_list_root_bg_layout;//用户视频列表界面，根布局
    private RelativeLayout video_info_frame_layout;//视频名称信息，创建时间 界面布局
    private RelativeLayout choose_frame_area_layout; //选择框所在的容器
    private LinearLayout scroll_bar_scroll_view2;//用户视频列表界面上，视频滚动指示器的容器
    private RelativeLayout rl_video_root;//播放器根布局
    private FrameLayout mVideoViewContainer, mPlayerContainer;
    private CoverFlow mCoverFlow;
    private CoverFlowImageAdapter adapter;
    private AndroidMediaController videoMediaController;
    private IjkVideoView videoView;
    private VideoProgress mProgressBar;
    private CommonReceiver mCommonReceiver;
    boolean mDragging;
    boolean mShowing;

    private long exitTime = 0;

    /**
     * Kept between 0 and 4 by prevAction and nextAction, because user_list_root_layout never holds
     * more than five item views at once.
     */
    private int CURRENT_POS_IN_GALLERY = 0;//用图库的布局模式，来现实当前选中项在gallery中显示的第几项
    /**
     * Also the index into ItemVideoPlayerStyleList and SeekBarBlockList, which are built in the
     * same order as mFilmGalleryItemList; prevAction and nextAction keep it within 0 to size - 1.
     */
    private int CURRENT_POS_IN_DATA_LIST = 0;//当前选中项在总底数数据中，是第几项？通过当前项，判断列表可见区域滚动与否
    /**
     * Example: with eight items and the window showing items 2 to 6, this is 2, and when the
     * selection sits at gallery slot 3, CURRENT_POS_IN_DATA_LIST is 2 + 3 = 5.
     */
    private int VISIBLE_FIRST_POS_IN_DATA_LIST = 0;//可见区域的第一个位置，与列表所有数据的位置对应，也就是列表数据的位置是可见区域第一项数据的序号；通过VISIBLE_FIRST_POS_IN_DATA_LIST + CURRENT_POS_IN_GALLERY的方式，可以获得CURRENT_POS_IN_DATA_LIST

    /**
     * Cleared when each matching poll starts and set only when a poll reports a binding; the
     * matched-users reload that follows reads it once to move the selection to the newest user and
     * clears it, and a failed reload clears it too.
     */
    private boolean isNewAdded = false;//判断是否是新添加了设备，用于刷新新设备的列表
    /**
     * Half-open bounds [start_id, end_id) of the items that prevAction and nextAction re-attach to
     * user_list_root_layout when the visible window slides.
     */
    private int start_id = 0;
    private int end_id = 0;

    /**
     * Read once in onCreate from TVInfo.getSetupId and sent with every login-code, matching,
     * matched-users and user-film request.
     */
    private String TV_DEVICE_ID;//当前设备的SetupID，直接获取
    /**
     * Set by initUserFilmListData to the user whose films are open, and sent with the play-URL
     * request when a film is chosen.
     */
    private String USER_ID;//当前详情页的用户，的ID
    /**
     * Holds the code from the last successful login-code request; each matching poll sends it back
     * so the server can report who bound with it. It stays empty until the first code arrives.
     */
    private String mTVMatchCode = "";//登陆码

    private int MatchCodeTimeCountDown = CONFIG.TV_MATCH_CODE_TIME_COUNT_DOWN;//登陆码获取成功后，等显示的超时计时
    /**
     * The what codes 1 to 8 declared here and below all go through mUIHandler, so each value must
     * stay distinct; 0X1 is simply 1.
     */
    private final int UI_EVENT_CLOSE_APP_FLASH = 0X1;
    private final int UI_EVENT_MATCH_CODE_TIME_COUNT_DOWN = 2;

    /**
     * Set by upAction and cleared by downAction; while true, left and right keys are ignored and
     * the OK key opens code_layout instead of acting on the selected item.
     */
    private boolean isFoucsOnAbout = false; //焦点是否在关于按钮上

    /**
     * Holds one view per entry of mFilmGalleryItemList in the same order, all rebuilt by
     * setListDataAndStyle; only up to five of their convertViews are attached to
     * user_list_root_layout at a time.
     */
    private List<FilmGalleryItem> ItemVideoPlayerStyleList = new ArrayList<FilmGalleryItem>();//自定义的可视化类，用于作为列表项使用
    /**
     * Each block is sized from 780 divided by the item count; setSelectedItemZoomIn shows the
     * selected block and hides the neighbour the selection came from.
     */
    private List<SeekBarBlock> SeekBarBlockList = new ArrayList<SeekBarBlock>();//对应ItemVideoPlayerStyleList，作为列表项对应的指示器使用，当用户选中的当前列表项，需要显示对应位置的滚动条
    /**
     * After any load, whether it succeeds, fails or finds no network with an empty list, the last
     * entry is a single item of type GALLERY_ITEM_TYPE_ADD, so a size above 1 means at least one
     * bound user.
     */
    private List<ObjectFilmGalleryItem> mFilmGalleryItemList = new ArrayList<ObjectFilmGalleryItem>();//视频列表数据
    /**
     * Updated by the cover flow's item-selected callback; the click handler and the name, time and
     * page labels read it rather than the clicked position.
     */
    private int CURRENT_POS_IN_USER_FILM_GALLERY = 0;//当前选中的指定用户的，视频的位置
    private int USER_FILM_MAX_COUNT = 0;//当前用户的视频总个数

    /**
     * One block per film of the open user, recreated by initUserFilmListData;
     * setUserFilmSelectedSeekBarBlockPosition hides them all and shows the one at the selected
     * film.
     */
    private List<SeekBarBlock> SeekBarBlockList2 = new ArrayList<SeekBarBlock>();//对应，为列表项对应的指示器使用，当用户选中的当前列表项，需要显示对应位置的滚动条

    private final int UI_CHECK_SCROLL_END_STATUS = 3;
    private final int UI_CHECK_SCROLL_CHANGED_STATUS = 4;
    private final int UI_QUIT_TIME_START = 5;
    private final int UI_QUIT_TIME_TIME_OUT = 6;
    private final int UI_TOAST_SHOW = 7;
    private final int UI_TOAST_HIDE = 8;
    /**
     * Every timer here is a message on this handler, which runs on the main thread that creates
     * the activity, so views are touched directly; onDestroy removes all pending messages.
     */
    Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent 3800 ms after start on large screens; closing the splash is when the
                // notice, the about button and, with no bound user yet, the left code panel first
                // appear.
                case UI_EVENT_CLOSE_APP_FLASH:// 直接关闭图片状态
                    app_flash_layout.setVisibility(View.GONE);
                    tv_notice.setVisibility(View.VISIBLE);
                    tv_about.setVisibility(View.VISIBLE);
                    if (TVInfo.isXiaoMiDevice())//小米设备才显示
                        iv_xiaomi_logo.setVisibility(View.VISIBLE);
                    else
                        iv_xiaomi_logo.setVisibility(View.GONE);

                    if (mFilmGalleryItemList.size() > 1)//已有绑定用户时，不在主界面上显示二维码
                        code_left_layout.setVisibility(View.GONE);
                    else
                        code_left_layout.setVisibility(View.VISIBLE);
                    break;
                case UI_EVENT_MATCH_CODE_TIME_COUNT_DOWN:
                    // Trace with a start value of N: the first tick after one second shows N-1,
                    // the tick that reaches 0 still shows 0 and schedules one more, and the next
                    // tick reaches -1 and closes the panel, so the code stays up about N+1
                    // seconds.
                    MatchCodeTimeCountDown--;
                    if (MatchCodeTimeCountDown >= 0) {
                        tv_time_out_count.setText("(" + MatchCodeTimeCountDown + getString(R.string.txt_second) + ")");
                        mUIHandler.sendEmptyMessageDelayed(UI_EVENT_MATCH_CODE_TIME_COUNT_DOWN, 1000);
                        // Polls run on ticks whose remaining count is a multiple of
                        // CONFIG.TV_MATCH_CODE_RETRY_RATE, including the tick at 0; a poll result
                        // of 1 ends this countdown early.
                        if (MatchCodeTimeCountDown % CONFIG.TV_MATCH_CODE_RETRY_RATE == 0)//每2秒检测一次，网络服务器的绑定情况
                            actionGetTVMatchingUserTask(); // 获取绑定中 正在绑定的用户的信息
                    } else {
                        // On timeout the panel is hidden but mTVMatchCode is kept; a new code is
                        // fetched only when the add item is chosen again or the open-dialog
                        // broadcast arrives.
                        login_code_root_layout.setVisibility(View.GONE);
                        GLOBAL.LOGIN_CODE_DIALOG_SHOWING = false;//关闭获取二维码弹窗，无需再自动弹窗显示了
                        mUIHandler.removeMessages(UI_EVENT_MATCH_CODE_TIME_COUNT_DOWN);
                    }
                    break;
                case UI_CHECK_SCROLL_END_STATUS:
                    // This message re-posts itself every 200 ms for as long as the film list is
                    // open; it is stopped by closeUserFilmList, by onDestroy or by
                    // initUserFilmListData restarting it.
                    mCoverFlowDistanceNewX = mCoverFlow.mDistanceX;
                    // The frame and play button stay hidden while two samples 200 ms apart differ
                    // and come back on the first sample equal to the last, so they reappear within
                    // about 200 ms after the cover flow stops.
                    if (mCoverFlowDistanceOldX != mCoverFlowDistanceNewX) {//数据不相等，说明还在滚动过程
                        setChooseFrameVisible(View.INVISIBLE);
                        mCoverFlowDistanceOldX = mCoverFlowDistanceNewX;
                    } else {//已经滚动完毕
                        setChooseFrameVisible(View.VISIBLE);
                    }
                    mUIHandler.sendEmptyMessageDelayed(UI_CHECK_SCROLL_END_STATUS, 200);
                    break;
                case UI_CHECK_SCROLL_CHANGED_STATUS:
                    // Posted by onItemSelected, so the labels and indicator follow the newly
                    // selected film on the next pass of the message loop.
                    setFilmNameAndTimeAndPageId();
                    setUserFilmSelectedSeekBarBlockPosition(CURRENT_POS_IN_USER_FILM_GALLERY);
                    break;
                case UI_QUIT_TIME_START:// 按下第1次后退键，1.5秒内再按可退出
                    // The timeout resets canQuit after 1500 ms; a second back press within that
                    // window reaches exitApp with canQuit true and closes the app.
                    canQuit = true;
                    mUIHandler.sendEmptyMessageDelayed(UI_QUIT_TIME_TIME_OUT, 1500);
                    break;
                case UI_QUIT_TIME_TIME_OUT:// 取消按下2次后退键的第1次标志
                    canQuit = false;
                    hideToast();
                    break;
                case UI_TOAST_SHOW:// 2秒后隐藏提示
                    // Every short toast hides itself two seconds after it is shown; showToast
                    // removes any pending show or hide message first, so only the latest one is
                    // counted.
                    mUIHandler.sendEmptyMessageDelayed(UI_TOAST_HIDE, 2000);
                    break;
                case UI_TOAST_HIDE:
                    hideToast();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 创建
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView runs below, or the window
        // raises an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //获取分辨率
        dm = new DisplayMetrics();
        // The display size is read before initUI, because initUI sizes every view from dmw and
        // dmh.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        dmw = dm.widthPixels;
        dmh = dm.heightPixels;

        mContext = this;
        setContentView(R.layout.app_video_gallery_user);

        // The receiver is registered before the views are bound; broadcasts are delivered on the
        // main thread, so none is handled until onCreate has returned and initUI has filled the
        // fields.
        mCommonReceiver = new CommonReceiver();
        mCommonReceiver.register();
        TV_DEVICE_ID = TVInfo.getSetupId(mContext);
        // initUI must run before initListener, which attaches listeners to the views initUI finds.
        initUI();
        initListener();
        // Only screens reported as large or bigger load users and close the splash; any other
        // screen gets a dialog whose button finishes the activity. initUI has already run either
        // way, so videoView exists for onResume and onPause.
        if (isTablet()) {
            initUserListData(); //获取绑定者列表的网络接口，获取最新的数据
            mUIHandler.sendEmptyMessageDelayed(UI_EVENT_CLOSE_APP_FLASH, 3800);
        } else {
            DialogUtils.showDialog(mContext,
                    mContext.getString(R.string.prompt),
                    mContext.getString(R.string.only_use_on_tv),
                    mContext.getString(R.string.i_know), null,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    }, false);
        }
    }

    /**
     * 初始化UI控件页面
     */
    private void initUI() {
        app_flash_layout = (LinearLayout) findViewById(R.id.app_flash_layout);
        user_list_gallery_root_bg_layout = (RelativeLayout) findViewById(R.id.user_list_gallery_root_bg_layout);
        top_bar_layout = (RelativeLayout) findViewById(R.id.top_bar_layout);
        code_left_layout = (RelativeLayout) findViewById(R.id.code_left_layout);
        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        iv_start_text1_bg = (ImageView) findViewById(R.id.iv_start_text1_bg);
        iv_start_text2_bg = (ImageView) findViewById(R.id.iv_start_text2_bg);
        iv_xiaomi_logo = (ImageView) findViewById(R.id.iv_xiaomi_logo);
        iv_app_flash = (ImageView) findViewById(R.id.iv_app_flash);
        iv_app_main_bg = (ImageView) findViewById(R.id.iv_app_main_bg);
        iv_login_code = (ImageView) findViewById(R.id.iv_login_code);
        iv_code_logo = (ImageView) findViewById(R.id.iv_code_logo);
        iv_code_left = (ImageView) findViewById(R.id.iv_code_left);
        iv_code = (ImageView) findViewById(R.id.iv_code);
        tv_notice = (TextView) findViewById(R.id.tv_notice);
        tv_login_code = (TextView) findViewById(R.id.tv_login_code);
        tv_match_code_title = (TextView) findViewById(R.id.tv_match_code_title);
        tv_time_out_count = (TextView) findViewById(R.id.tv_time_out_count);
        tv_login_code_notice = (TextView) findViewById(R.id.tv_login_code_notice);
        tv_version = (TextView) findViewById(R.id.tv_version);
        tv_toast = (TextView) findViewById(R.id.tv_toast);
        probar = (ProgressBar) findViewById(R.id.probar);
        login_code_root_layout = (RelativeLayout) findViewById(R.id.login_code_root_layout);
        code_layout = (RelativeLayout) findViewById(R.id.code_layout);
        toast_layout = (RelativeLayout) findViewById(R.id.toast_layout);
        tv_login_code_frame_layout = (LinearLayout) findViewById(R.id.tv_login_code_frame_layout);

        //控件准备显示初始化的数据，或显示隐藏
        toast_layout.setVisibility(View.GONE);
        code_left_layout.setVisibility(View.GONE);
        code_layout.setVisibility(View.GONE);
        login_code_root_layout.setVisibility(View.GONE);
        mUIHandler.removeMessages(UI_EVENT_MATCH_CODE_TIME_COUNT_DOWN);//停止倒计时
        GLOBAL.LOGIN_CODE_DIALOG_SHOWING = false;//关闭获取二维码弹窗，无需再自动弹窗显示了

        tv_notice.setVisibility(View.INVISIBLE); //显示绑定中的用户数据和名字
        app_flash_layout.setVisibility(View.VISIBLE);//初次显示APP图片闪烁动画

        //设置各个控件的排版规则
        login_code_root_layout.setLayoutParams(UI.getLinearLayoutPararmWH(dmw, dmh, 300, 200));
        iv_login_code.setLayoutParams(UI.getLinearLayoutPararmWH(dmw, dmh, 300, 200));
        top_bar_layout.setLayoutParams(UI.getLinearLayoutPararmFillWT(dmw, dmh, 800, 20));
        iv_logo.setLayoutParams(UI.getLinearLayoutPararmWHLT(dmw, dmh, 130, 60, 30, 0));
        iv_xiaomi_logo.setLayoutParams(UI.getLinearLayoutPararmWHLT(dmw, dmh, 340, 50, 35, 0));
        tv_match_code_title.setLayoutParams(UI.getLinearLayoutPararmT(dmw, dmh, 40));
        tv_login_code_frame_layout.setLayoutParams(UI.getLinearLayoutPararmT(dmw, dmh, 15));
        tv_login_code_notice.setLayoutParams(UI.getLinearLayoutPararmT(dmw, dmh, 20));
        iv_start_text1_bg.setLayoutParams(UI.getLinearLayoutPararmWHLT(dmw, dmh, 420, 141, 60, 0));
        iv_start_text2_bg.setLayoutParams(UI.getLinearLayoutPararmWHRB(dmw, dmh, 153, 18, 40, 30));
        iv_code.setLayoutParams(UI.getLinearLayoutPararmW2(dmw, dmh, 100));
        iv_code_left.setLayoutParams(UI.getLinearLayoutPararmW2L(dmw, dmh, 100, 50));
        iv_code_logo.setLayoutParams(UI.getLinearLayoutPararmWHT(dmw, dmh, 310, 60, 35));
        tv_version.setLayoutParams(UI.getLinearLayoutPararmT(dmw, dmh, 105));

        user_list_root_layout = (LinearLayout) findViewById(R.id.user_list_root_layout);
        scroll_bar_scroll_view = (LinearLayout) findViewById(R.id.scroll_bar_scroll_view);//绑定者列表滚动指示器
        scroll_bar_scroll_view.setLayoutParams(UI.getLinearLayoutPararmLR(dmw, dmh, 10, 10));


        Glide.with(mContext)
                .load(R.drawable.home_3_number_bg)
                .into(iv_login_code);
        tv_notice.setText(getString(R.string.matched_user));


        top_bar_layout2 = (RelativeLayout) findViewById(R.id.top_bar_layout2);
        iv_choose_frame = (ImageView) findViewById(R.id.iv_choose_frame);
        iv_logo2 = (ImageView) findViewById(R.id.iv_logo2);
        iv_play_btn = (ImageView) findViewById(R.id.iv_play_btn);
        tv_index_of_page = (TextView) findViewById(R.id.tv_index_of_page);
        tv_video_playtime = (TextView) findViewById(R.id.tv_video_playtime);
        tv_film_maketime = (TextView) findViewById(R.id.tv_film_maketime);
        tv_film_name = (TextView) findViewById(R.id.tv_film_name);
        tv_about = (TextView) findViewById(R.id.tv_about);
        tv_notice2 = (TextView) findViewById(R.id.tv_notice2);
        mCoverFlow = (CoverFlow) findViewById(R.id.coverflowview);
        rl_video_root = (RelativeLayout) findViewById(R.id.rl_video_root);
        user_film_list_root_bg_layout = (RelativeLayout) findViewById(R.id.user_film_list_root_bg_layout);
        video_info_frame_layout = (RelativeLayout) findViewById(R.id.video_info_frame_layout);
        choose_frame_area_layout = (RelativeLayout) findViewById(R.id.choose_frame_area_layout);
        scroll_bar_scroll_view2 = (LinearLayout) findViewById(R.id.scroll_bar_scroll_view2);//统一显示滚动指示器
        //设置各个控件的排版规则
        top_bar_layout2.setLayoutParams(UI.getLinearLayoutPararmFillWT(dmw, dmh, 800, 20));
        mCoverFlow.setLayoutParams(UI.getLinearLayoutPararmWHLT(dmw, dmh, 800, 300, 0, 0));
        choose_frame_area_layout.setLayoutParams(UI.getLinearLayoutPararmWH(dmw, dmh, 414, 265));

        iv_logo2.setLayoutParams(UI.getLinearLayoutPararmWHLT(dmw, dmh, 120, 60, 30, 0));
        tv_about.setLayoutParams(UI.getLinearLayoutPararmR(dmw, dmh, 30));
        iv_choose_frame.setLayoutParams(UI.getLinearLayoutPararmWH(dmw, dmh, 414, 251));
        iv_play_btn.setLayoutParams(UI.getLinearLayoutPararmW2(dmw, dmh, 30));
        video_info_frame_layout.setLayoutParams(UI.getLinearLayoutPararmWLT(dmw, dmh, 360, 0, 0));
        tv_video_playtime.setLayoutParams(UI.getLinearLayoutPararmRB(dmw, dmh, 30, 25));
        scroll_bar_scroll_view2.setLayoutParams(UI.getLinearLayoutPararmLR(dmw, dmh, 10, 10));


        // The film-screen controls start hidden: no device logo, the player root invisible, and
        // the about button invisible in its unfocused white style until the splash closes.
        iv_xiaomi_logo.setVisibility(View.GONE);
        rl_video_root.setVisibility(View.INVISIBLE);
        tv_about.setTextColor(getResources().getColor(R.color.white));
        tv_about.setBackgroundResource(R.drawable.nocolor);
        tv_about.setVisibility(View.INVISIBLE);
        Glide.with(mContext)
                .load(R.drawable.play_1_choose_bg)
                .into(iv_choose_frame);
        tv_video_playtime.setShadowLayer(2, 0.0f, 0.0f, Color.LTGRAY);

        scroll_bar_scroll_view2.removeAllViews();
        // GLOBAL.TV_USER_FILMS is dereferenced here, so it must already hold an object when the
        // activity is created; the adapter's film list is replaced each time a user's films are
        // opened.
        adapter = new CoverFlowImageAdapter(this, dmw, dmh, GLOBAL.TV_USER_FILMS.TVFilmBeans);

        tv_version.setText(getString(R.string.txt_version) + TVInfo.getAppVersion(mContext));

        /**
         * 初始化播放器
         */
        mProgressBar = (VideoProgress) findViewById(R.id.pb_cache);
        // mPlayerContainer holds at most one player view, because createVideoPlayer clears it
        // before adding a new one.
        mVideoViewContainer = (FrameLayout) findViewById(R.id.fl_container);
        mPlayerContainer = (FrameLayout) findViewById(R.id.player_container);
        //保持屏幕常亮
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // FULL_WAKE_LOCK with ON_AFTER_RELEASE keeps the screen on while playing; the lock is
        // acquired in onResume, only if not already held, and released in onPause.
        mWakeLock =
                pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
                        POWER_LOCK);

        //load other so-libraries
        IjkMediaPlayer.loadLibrariesOnce(null);
        // Profiling begun here is ended in onDestroy.
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        // A player with an empty title is created now so videoView is never null when onPause and
        // onResume call it.
        createVideoPlayer("");

    }

    /**
     * Each call clears the container, then builds a new view and a new controller, reattaches the
     * prepared, info and completion callbacks and sets the film name as title; videoView and
     * videoMediaController then point at the new pair, so later calls such as changePlayPause work
     * on it.
     */
    private void createVideoPlayer(String videoName) {
        removeVideoPlayer();
        videoView = new IjkVideoView(mContext);
        videoView.setBackgroundColor(Color.BLACK);
        videoView.changeAspectRaito(0);
        videoMediaController = new AndroidMediaController(this, false);
        videoView.setMediaController(videoMediaController);
        registerCallbackForControl();

        videoView.setFullTitleController(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }, videoName);

        mPlayerContainer.addView(videoView);

    }

    private void removeVideoPlayer() {
        mPlayerContainer.removeAllViews();
    }

    /**
     * 获取绑定用户列表信息
     */
    private void initUserListData() {
        actionGetTVMatchedUsersTask(); //获取绑定用户列表接口
    }

    /**
     * 初始化用户视频列表信息
     *
     * @param userName 用户名字
     * @param userId   用户ID
     */
    private void initUserFilmListData(String userName, String userId) {
        // Resets the film screen for one user: stores the user ID for playback, rebuilds one
        // indicator block per film, starts at the first film, rebinds the cover flow and restarts
        // the scroll poll. Callers must already have placed a non-empty film list in
        // GLOBAL.TV_USER_FILMS.
        USER_ID = userId;
        SeekBarBlockList2.clear();
        scroll_bar_scroll_view2.removeAllViews();

        // A failure setting the name is ignored so the list still opens.
        try {
            tv_notice2.setText(userName);//将当前绑定用户的名字，显示到视频列表的页面上
        } catch (Exception e) {

        }
        USER_FILM_MAX_COUNT = GLOBAL.TV_USER_FILMS.TVFilmBeans.size();
        CURRENT_POS_IN_USER_FILM_GALLERY = 0;//新列表从第一个视频开始
        // Labels are filled from the film at index 0 before the cover flow is rebound.
        setFilmNameAndTimeAndPageId();//设置相关信息
        // The only caller gets here after checking the list is non-empty, so the divisor is never
        // zero; with 7 films each block gets 780 / 7 = 111 units, 777 in all, by integer division.
        for (int i = 0; i < USER_FILM_MAX_COUNT; i++) {
            SeekBarBlockList2.add(new SeekBarBlock(this, mContext, dmw, dmh, 780 / USER_FILM_MAX_COUNT));
            scroll_bar_scroll_view2.addView(SeekBarBlockList2.get(i).convertView);
        }
        adapter.mTVFilmBean = GLOBAL.TV_USER_FILMS.TVFilmBeans;
        // Setting the adapter again makes the cover flow rebuild from the film list now held in
        // adapter.mTVFilmBean.
        mCoverFlow.setAdapter(adapter);
        mCoverFlow.setAnimationDuration(400);

        // Pending messages are removed first so opening another list never leaves two scroll polls
        // running; the poll then re-posts itself every 200 ms.
        mUIHandler.removeMessages(UI_CHECK_SCROLL_CHANGED_STATUS);
        mUIHandler.removeMessages(UI_CHECK_SCROLL_END_STATUS);
        mUIHandler.sendEmptyMessage(UI_CHECK_SCROLL_END_STATUS);

    }

    /**
     * 初始化控件功能
     */
    private void initListener() {
        // Giving the splash a click listener makes it clickable, so touches on it are consumed and
        // do not reach the user list underneath.
        app_flash_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 注: 此处为占位用
            }
        });
        // Clicking the logo or the notice steps the user selection left or right, the same as the
        // D-pad keys.
        iv_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prevAction(true);
            }
        });
        tv_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextAction(true);
            }
        });
        // Clicking about hides the left code panel and shows the full code panel, matching the OK
        // key when the about button has focus.
        tv_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                code_left_layout.setVisibility(View.GONE);
                code_layout.setVisibility(View.VISIBLE);
            }
        });
        rl_video_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mCoverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The clicked position is not used; the film comes from
                // CURRENT_POS_IN_USER_FILM_GALLERY, which onItemSelected keeps in step with the
                // cover flow.
                if (NetUtils.getNetWorkStatus(mContext)) {
                    String mFilmId = GLOBAL.TV_USER_FILMS.TVFilmBeans.get(CURRENT_POS_IN_USER_FILM_GALLERY).filmId;
                    String mFilmName = GLOBAL.TV_USER_FILMS.TVFilmBeans.get(CURRENT_POS_IN_USER_FILM_GALLERY).filmName;
                    actionGetAppFilmPlayUrlTask(mFilmId, mFilmName, USER_ID);
                } else {
                    showToast(getString(R.string.have_no_network), 0x01);
                }
            }
        });
        mCoverFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view,
                                       int position, long id) {
                // Only the index is stored here; label and indicator updates are left to the
                // UI_CHECK_SCROLL_CHANGED_STATUS message.
                CURRENT_POS_IN_USER_FILM_GALLERY = position;
                mUIHandler.sendEmptyMessage(UI_CHECK_SCROLL_CHANGED_STATUS);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

    /**
     * 获取6位登陆码的网络事件
     */
    private void actionGetTVMatchCodeTask() {
        // Requests a new login code; on result 1 it shows the code panel, sets
        // GLOBAL.LOGIN_CODE_DIALOG_SHOWING, resets the countdown and starts it one second later,
        // while any other outcome only shows the failure toast.
        GetTVMatchCodeTask getTVMatchCodeTask = new GetTVMatchCodeTask(new AsyncTaskDelegate<TVMatchCodeBean>() {

            @Override
            public void willStart(AsyncTask<?, ?, ?> caller) {
                // Stops a countdown left from an earlier code so two tick chains never run at
                // once.
                mUIHandler.removeMessages(UI_EVENT_MATCH_CODE_TIME_COUNT_DOWN);
            }

            @Override
            public void onSuccess(AsyncTask<?, ?, ?> caller, TVMatchCodeBean result) {
                if (result != null) {
                    if (result.result == 1) {
                        mTVMatchCode = result.TVMatchCode;
                        tv_login_code.setText(result.TVMatchCode);
                        MatchCodeTimeCountDown = CONFIG.TV_MATCH_CODE_TIME_COUNT_DOWN;
                        // The full count is shown at once; the first tick one second later shows
                        // one less.
                        tv_time_out_count.setText("(" + MatchCodeTimeCountDown + getString(R.string.txt_second) + ")");
                        login_code_root_layout.setVisibility(View.VISIBLE);
                        GLOBAL.LOGIN_CODE_DIALOG_SHOWING = true;
                        mUIHandler.sendEmptyMessageDelayed(UI_EVENT_MATCH_CODE_TIME_COUNT_DOWN, 1000);
                    } else {
                        showToast(getString(R.string.txt_get_match_code_failed), 0x01);
                    }
                } else {
                    showToast(getString(R.string.txt_get_match_code_failed), 0x01);
                }
            }

            @Override
            public void onFailed(AsyncTask<?, ?, ?> caller, Throwable error, String errorMessage) {
                showToast(getString(R.string.txt_get_match_code_failed), 0x01);
            }
        });
        // Without a network no request is made and only the toast is shown, so the panel and any
        // running countdown stay as they were.
        if (NetUtils.getNetWorkStatus(mContext))
            getTVMatchCodeTask.start(TVInfo.getAppVersion(mContext), "", TV_DEVICE_ID);
        else
            showToast(getString(R.string.have_no_network), 0x01);
    }

    /**
     * 在6位登陆码显示的同时，定时查询正在绑定中的用户信息
     */
    private void actionGetTVMatchingUserTask() {
        // Called from the countdown; a result of 1 means a user has bound with the shown code, so
        // the panel and countdown are closed and the bound-user list reloaded. Any other result or
        // a failure lets the countdown continue.
        GetTVMatchingUserTask getTVMatchingUserTask = new GetTVMatchingUserTask(new AsyncTaskDelegate<TVMatchingUserBean>() {

            @Override
            public void willStart(AsyncTask<?, ?, ?> caller) {
                // Cleared at each poll start, so only the poll that actually sees a binding leaves
                // the flag set for the reload.
                isNewAdded = false;
            }

            @Override
            public void onSuccess(AsyncTask<?, ?, ?> caller, TVMatchingUserBean result) {
                if (result != null) {
                    if (result.result == 1) {
                        isNewAdded = true;
                        //关闭登录码界面，更新登录用户列表
                        login_code_root_layout.setVisibility(View.GONE);
                        GLOBAL.LOGIN_CODE_DIALOG_SHOWING = false;//关闭获取二维码弹窗，无需再自动弹窗显示了
                        mUIHandler.removeMessages(UI_EVENT_MATCH_CODE_TIME_COUNT_DOWN);//停止超时计时
                        // The reload sees isNewAdded true and moves the selection to the newly
                        // added user once the list is rebuilt.
                        initUserListData();
                    } else {
                        //无变化
                    }
                } else {
                    //无变化
                }
            }

            @Override
            public void onFailed(AsyncTask<?, ?, ?> caller, Throwable error, String errorMessage) {
                //无变化
            }
        });
        // With no network each poll only shows the no-network toast; the countdown keeps running.
        if (NetUtils.getNetWorkStatus(mContext))
            getTVMatchingUserTask.start(TVInfo.getAppVersion(mContext), "", TV_DEVICE_ID, mTVMatchCode);
        else
            showToast(getString(R.string.have_no_network), 0x01);
    }

    /**
     * 获取已经成功绑定账户的，绑定用户信息
     */
    private void actionGetTVMatchedUsersTask() {
        // Loads the bound users and rebuilds the user list; the success, failure and no-network
        // paths all reset the selection and the window to the first item.
        GetTVMatchedUsersTask getMatchedUsersTask = new GetTVMatchedUsersTask(new AsyncTaskDelegate<TVMatchedUserBean>() {
            @Override
            public void willStart(AsyncTask<?, ?, ?> caller) {
                CURRENT_POS_IN_GALLERY = 0;
                CURRENT_POS_IN_DATA_LIST = 0;
                VISIBLE_FIRST_POS_IN_DATA_LIST = 0;
                user_list_root_layout.removeAllViews();
                probar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(AsyncTask<?, ?, ?> caller, TVMatchedUserBean result) {
                CURRENT_POS_IN_GALLERY = 0;
                CURRENT_POS_IN_DATA_LIST = 0;
                VISIBLE_FIRST_POS_IN_DATA_LIST = 0;
                user_list_root_layout.removeAllViews();
                mFilmGalleryItemList.clear();
                for (int i = 0; i < result.TVUserBeans.size(); i++) {
                    ObjectFilmGalleryItem tempItem = new ObjectFilmGalleryItem();
                    // Each user becomes an item of type GALLERY_ITEM_TYPE_COVER with its film
                    // count, nick name, user ID and face ID, in the order the server returned
                    // them.
                    tempItem.item_type = CONFIG.GALLERY_ITEM_TYPE_COVER;
                    tempItem.video_count = result.TVUserBeans.get(i).filmCount;
                    tempItem.item_user_name = result.TVUserBeans.get(i).nickName;
                    tempItem.userId = result.TVUserBeans.get(i).userId;
                    tempItem.userTVFaceId = result.TVUserBeans.get(i).userTVFaceId;
                    mFilmGalleryItemList.add(tempItem);
                }
                ObjectFilmGalleryItem objectFilmGalleryItem = new ObjectFilmGalleryItem();
                objectFilmGalleryItem.item_type = CONFIG.GALLERY_ITEM_TYPE_ADD;
                mFilmGalleryItemList.add(objectFilmGalleryItem);
                // setListDataAndStyle needs the complete list, add item included, because it sizes
                // the indicator blocks from the final count.
                setListDataAndStyle();
                probar.setVisibility(View.GONE);
                // Trace with three users plus the add item: three nextAction calls move the
                // selection from 0 to 3, the add item, and prevAction steps back to 2, the last
                // user; with more than five items the same calls also slide the window.
                if (isNewAdded) {
                    isNewAdded = false;
                    for (int i = 0; i < (mFilmGalleryItemList.size() - 1); i++) {
                        nextAction(true);
                    }
                    prevAction(true);
                }
                // While the splash is still up, UI_EVENT_CLOSE_APP_FLASH makes this choice when it
                // closes, so the panel never shows over the splash.
                if (app_flash_layout.getVisibility() != View.VISIBLE) {
                    if (mFilmGalleryItemList.size() > 1) {//已有绑定用户时，不在主界面上显示二维码
                        code_left_layout.setVisibility(View.GONE);
                    } else {
                        code_left_layout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailed(AsyncTask<?, ?, ?> caller, Throwable error, String errorMessage) {
                // On failure the old users are dropped and only the add item remains; the pending
                // new-user jump is cancelled, and the left code panel is shown once the splash has
                // closed.
                isNewAdded = false;
                CURRENT_POS_IN_GALLERY = 0;
                CURRENT_POS_IN_DATA_LIST = 0;
                VISIBLE_FIRST_POS_IN_DATA_LIST = 0;
                user_list_root_layout.removeAllViews();
                mFilmGalleryItemList.clear();
                ObjectFilmGalleryItem objectFilmGalleryItem = new ObjectFilmGalleryItem();
                objectFilmGalleryItem.item_type = CONFIG.GALLERY_ITEM_TYPE_ADD;
                mFilmGalleryItemList.add(objectFilmGalleryItem);
                setListDataAndStyle();
                probar.setVisibility(View.GONE);
                if (app_flash_layout.getVisibility() != View.VISIBLE) {
                    code_left_layout.setVisibility(View.VISIBLE);
                }
            }
        });
        if (NetUtils.getNetWorkStatus(mContext))
            getMatchedUsersTask.start(TVInfo.getAppVersion(mContext), "", TV_DEVICE_ID);
        else {
            showToast(getString(R.string.have_no_network), 0x01);
            CURRENT_POS_IN_GALLERY = 0;
            CURRENT_POS_IN_DATA_LIST = 0;
            VISIBLE_FIRST_POS_IN_DATA_LIST = 0;
            user_list_root_layout.removeAllViews();
            // With no network the request is skipped; an existing list is left in
            // mFilmGalleryItemList, and only an empty one gets a lone add item and a rebuild.
            if (mFilmGalleryItemList.size() <= 0) {
                ObjectFilmGalleryItem objectFilmGalleryItem = new ObjectFilmGalleryItem();
                objectFilmGalleryItem.item_type = CONFIG.GALLERY_ITEM_TYPE_ADD;
                mFilmGalleryItemList.add(objectFilmGalleryItem);
                setListDataAndStyle();
            }
            probar.setVisibility(View.GONE);
        }
    }

    /**
     * 获取指定用户的视频列表信息，并显示到列表中
     *
     * @param userId 绑定的用户ID
     */
    private void actionGetTVUserFilmTask(String userId) {
        // Loads one user's films; result 1 with at least one film opens the film screen, 2 shows
        // the server message and reloads the users, 3 sets the user's count to 0, and anything
        // else, including result 1 with no films, only shows the message.
        GetTVUserFilmTask getTVUserFilmTask = new GetTVUserFilmTask(new AsyncTaskDelegate<TVUserFilmBean>() {
            @Override
            public void willStart(AsyncTask<?, ?, ?> caller) {

            }

            @Override
            public void onSuccess(AsyncTask<?, ?, ?> caller, TVUserFilmBean result) {
                if (result != null) {
                    if (result.result == 1 && result.TVFilmBeans.size() > 0) {
                        GLOBAL.TV_USER_FILMS = result;
                        // The count on the selected user item is refreshed from the number of
                        // films actually returned.
                        mFilmGalleryItemList.get(CURRENT_POS_IN_DATA_LIST).video_count = result.TVFilmBeans.size();
                        ItemVideoPlayerStyleList.get(CURRENT_POS_IN_DATA_LIST).tv_video_count.setText(result.TVFilmBeans.size() + "");
                        initUserFilmListData(mFilmGalleryItemList.get(CURRENT_POS_IN_DATA_LIST).item_user_name, mFilmGalleryItemList.get(CURRENT_POS_IN_DATA_LIST).userId);
                        // Swaps screens: the user list, about button and device logo are hidden
                        // and the film screen shown, then focus moves to the cover flow so the
                        // D-pad drives it.
                        user_list_gallery_root_bg_layout.setVisibility(View.INVISIBLE);
                        tv_about.setVisibility(View.INVISIBLE);
                        iv_xiaomi_logo.setVisibility(View.GONE);
                        user_film_list_root_bg_layout.setVisibility(View.VISIBLE);
                        mCoverFlow.setFocusable(true);
                        mCoverFlow.setFocusableInTouchMode(true);
                        mCoverFlow.requestFocus();
                    } else if (result.result == 2) {
                        showToast(result.message, 0x01);
                        initUserListData();//重新获取数据，显示最新的绑定信息
                    } else if (result.result == 3) {
                        // The server reported no films, so the item shows 0 and the film screen
                        // stays closed.
                        mFilmGalleryItemList.get(CURRENT_POS_IN_DATA_LIST).video_count = 0;
                        ItemVideoPlayerStyleList.get(CURRENT_POS_IN_DATA_LIST).tv_video_count.setText(0 + "");
                        showToast(result.message, 0x01);
                    } else {
                        showToast(result.message, 0x01);
                    }
                } else {
                    //无变化
                }
            }

            @Override
            public void onFailed(AsyncTask<?, ?, ?> caller, Throwable error, String errorMessage) {
                showToast(getString(R.string.txt_get_user_list_failed), 0x01);
            }
        });
        if (NetUtils.getNetWorkStatus(mContext))
            getTVUserFilmTask.start(TVInfo.getAppVersion(mContext), "", TV_DEVICE_ID, userId);
        else
            showToast(getString(R.string.have_no_network), 0x01);
    }

    //设置列表数据
    private void setListDataAndStyle() {
        // Rebuilds every item view and indicator block from mFilmGalleryItemList, attaches at most
        // five and selects item 0; callers must zero CURRENT_POS_IN_GALLERY and
        // VISIBLE_FIRST_POS_IN_DATA_LIST first, since only the data index is reset here.
        user_list_root_layout.setVisibility(View.INVISIBLE);//先掩藏，等初始化完各个位置后，再显示出来
        ItemVideoPlayerStyleList.clear();
        SeekBarBlockList.clear();//列表和指示器都清空，重新加载
        // Example: three users plus the add item give 4 attached views; eight items are capped at
        // 5.
        int max_count = mFilmGalleryItemList.size();
        if (max_count >= 5) {
            max_count = 5;
        }
        scroll_bar_scroll_view.removeAllViews();
        for (int i = 0; i < mFilmGalleryItemList.size(); i++) {
            FilmGalleryItem mFilmGalleryItem = new FilmGalleryItem(this, mContext, dmw, dmh, mFilmGalleryItemList.get(i), CURRENT_POS_IN_DATA_LIST, i);
            ItemVideoPlayerStyleList.add(mFilmGalleryItem);
            // Example: with four items each block gets 780 / 4 = 195 units.
            SeekBarBlockList.add(new SeekBarBlock(this, mContext, dmw, dmh, 780 / mFilmGalleryItemList.size()));
            scroll_bar_scroll_view.addView(SeekBarBlockList.get(i).convertView);
        }
        for (int i = 0; i < max_count; i++) {
            user_list_root_layout.addView(ItemVideoPlayerStyleList.get(i).convertView);
        }
        CURRENT_POS_IN_DATA_LIST = 0;
        // Selecting item 0 with LEFT highlights it and its block and clears item 1 if there is
        // one.
        setSelectedItemZoomIn(CURRENT_POS_IN_DATA_LIST, CONFIG.LEFT);
        user_list_root_layout.setVisibility(View.VISIBLE);
    }

    /**
     * D-pad keys act on the user list only when no splash, player or code panel is shown; up and
     * down also wait while the film screen is open, and left and right also wait while about has
     * focus or the login panel is up.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                if (app_flash_layout.getVisibility() == View.VISIBLE
                        || rl_video_root.isShown()
                        || code_layout.getVisibility() == View.VISIBLE
                        || user_film_list_root_bg_layout.getVisibility() == View.VISIBLE) {

                } else {
                    upAction();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (app_flash_layout.getVisibility() == View.VISIBLE
                        || rl_video_root.isShown()
                        || code_layout.getVisibility() == View.VISIBLE
                        || user_film_list_root_bg_layout.getVisibility() == View.VISIBLE) {

                } else {
                    downAction();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (app_flash_layout.getVisibility() == View.VISIBLE
                        || rl_video_root.isShown()
                        || isFoucsOnAbout
                        || GLOBAL.LOGIN_CODE_DIALOG_SHOWING
                        || code_layout.getVisibility() == View.VISIBLE) {

                } else {
                    prevAction(true);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (app_flash_layout.getVisibility() == View.VISIBLE
                        || rl_video_root.isShown()
                        || isFoucsOnAbout
                        || GLOBAL.LOGIN_CODE_DIALOG_SHOWING
                        || code_layout.getVisibility() == View.VISIBLE) {

                } else {
                    nextAction(true);
                }
                break;
            // OK toggles playback while the player is shown, does nothing during the splash, opens
            // the code panel when about has focus, and otherwise acts on the selected item; it
            // always returns true, so the key never reaches the default handling.
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (rl_video_root.isShown()) {
                    changePlayPause();
                } else if (app_flash_layout.getVisibility() == View.VISIBLE) {

                } else {
                    if (isFoucsOnAbout) {
                        code_left_layout.setVisibility(View.GONE);
                        code_layout.setVisibility(View.VISIBLE);
                    } else {
                        okAction();
                    }
                }
                return true;
            default:
                break;
        }
        // BACK never arrives here because dispatchKeyEvent consumes it first.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Moves focus to the about button by restyling it yellow and clearing the current item's
     * highlight; any exception from the item lookup, such as on an empty list, is ignored.
     */
    private void upAction() {
        if (user_film_list_root_bg_layout.getVisibility() != View.VISIBLE) {//不显示用户视频列表界面，则关于可点
            tv_about.setTextColor(getResources().getColor(R.color.bg_yellow));
            tv_about.setBackgroundResource(R.drawable.corner_yellow_border);
            isFoucsOnAbout = true;
            try {
                ItemVideoPlayerStyleList.get(CURRENT_POS_IN_DATA_LIST).refreshFocusItem(false);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Returns focus from the about button to the selected item, restyling the button orange on
     * white.
     */
    private void downAction() {
        if (user_film_list_root_bg_layout.getVisibility() != View.VISIBLE) {//不显示用户视频列表界面，则关于可点
            tv_about.setTextColor(getResources().getColor(R.color.base_orange));
            tv_about.setBackgroundResource(R.drawable.corner_white_bg);
            isFoucsOnAbout = false;
            try {
                ItemVideoPlayerStyleList.get(CURRENT_POS_IN_DATA_LIST).refreshFocusItem(true);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Steps the selection one item left. Example with window start 3 at slot 0, data index 3: both
     * indexes drop, slot -1 is reset to 0, the window start becomes 2, items 2 up to min(7, size)
     * are re-attached and item 3 loses its highlight. At index 0 nothing moves; with isRefresh
     * false only the indexes change.
     */
    private void prevAction(boolean isRefresh) {//是否刷新界面显示
        CURRENT_POS_IN_DATA_LIST--;
        CURRENT_POS_IN_GALLERY--;
        if (CURRENT_POS_IN_DATA_LIST < 0) {
            CURRENT_POS_IN_DATA_LIST = 0;
            CURRENT_POS_IN_GALLERY = 0;
        } else {
            if (CURRENT_POS_IN_GALLERY >= 0) {
                if (isRefresh)
                    setSelectedItemZoomIn(CURRENT_POS_IN_DATA_LIST, CONFIG.LEFT);
            } else {
                CURRENT_POS_IN_GALLERY = 0;
                VISIBLE_FIRST_POS_IN_DATA_LIST--;
                start_id = 0;
                end_id = 0;
                if (VISIBLE_FIRST_POS_IN_DATA_LIST >= 0) {
                    start_id = VISIBLE_FIRST_POS_IN_DATA_LIST;
                    if (VISIBLE_FIRST_POS_IN_DATA_LIST + 5 < mFilmGalleryItemList.size()) {
                        end_id = VISIBLE_FIRST_POS_IN_DATA_LIST + 5;
                    } else {
                        end_id = mFilmGalleryItemList.size();
                    }
                    if (isRefresh) {
                        user_list_root_layout.removeAllViews();
                        for (int i = start_id; i < end_id; i++) {
                            user_list_root_layout.addView(ItemVideoPlayerStyleList.get(i).convertView);
                        }
                        setSelectedItemZoomIn(CURRENT_POS_IN_DATA_LIST, CONFIG.LEFT);
                    }
                } else {
                    VISIBLE_FIRST_POS_IN_DATA_LIST = 0;
                }
            }
        }
    }

    /**
     * Steps the selection one item right. Example with eight items, window start 0 and slot 4 at
     * data index 4: the data index becomes 5, slot 5 is clamped to 4, the window start becomes 1
     * and items 1 to 5 are re-attached, end_id being min(1 + 5, 8) = 6. Past the last item both
     * increments are undone.
     */
    private void nextAction(boolean isRefresh) {
        CURRENT_POS_IN_DATA_LIST++;
        CURRENT_POS_IN_GALLERY++;
        if (CURRENT_POS_IN_DATA_LIST < mFilmGalleryItemList.size()) {
            if (CURRENT_POS_IN_GALLERY < 5) {
                if (isRefresh)
                    setSelectedItemZoomIn(CURRENT_POS_IN_DATA_LIST, CONFIG.RIGHT);
            } else {
                CURRENT_POS_IN_GALLERY = 4;
                VISIBLE_FIRST_POS_IN_DATA_LIST++;
                start_id = VISIBLE_FIRST_POS_IN_DATA_LIST;
                end_id = 0;
                if (VISIBLE_FIRST_POS_IN_DATA_LIST + 5 < mFilmGalleryItemList.size()) {
                    end_id = VISIBLE_FIRST_POS_IN_DATA_LIST + 5;
                } else {
                    end_id = mFilmGalleryItemList.size();
                }
                if (isRefresh) {
                    user_list_root_layout.removeAllViews();
                    for (int i = start_id; i < end_id; i++) {
                        user_list_root_layout.addView(ItemVideoPlayerStyleList.get(i).convertView);
                    }
                    setSelectedItemZoomIn(CURRENT_POS_IN_DATA_LIST, CONFIG.RIGHT);
                }
            }
        } else {
            CURRENT_POS_IN_DATA_LIST--;
            CURRENT_POS_IN_GALLERY--;
        }
    }

    /**
     * Highlights the item and block at pos and clears the neighbour the move came from, pos + 1
     * for LEFT and pos - 1 for RIGHT, so it relies on the selection having moved by exactly one. A
     * missing neighbour at either end throws an index exception that is caught and ignored.
     */
    private void setSelectedItemZoomIn(int pos, String direct) {
        if (direct.equals(CONFIG.LEFT)) {
            if (pos <= 0) {
                pos = 0;
            }
            try {
                ItemVideoPlayerStyleList.get(pos).refreshFocusItem(true);
                SeekBarBlockList.get(pos).setSeekBarBlockVisible(true);
            } catch (Exception e) {

            }
            try {
                ItemVideoPlayerStyleList.get(pos + 1).refreshFocusItem(false);//取消右侧相邻项的选中状态
                SeekBarBlockList.get(pos + 1).setSeekBarBlockVisible(false);
            } catch (Exception e) {

            }
        } else if (direct.equals(CONFIG.RIGHT)) {
            if (pos >= ItemVideoPlayerStyleList.size()) {
                pos = ItemVideoPlayerStyleList.size() - 1;
            }
            try {
                ItemVideoPlayerStyleList.get(pos).refreshFocusItem(true);
                SeekBarBlockList.get(pos).setSeekBarBlockVisible(true);
            } catch (Exception e) {

            }
            try {
                ItemVideoPlayerStyleList.get(pos - 1).refreshFocusItem(false);//取消左侧相邻项的选中状态
                SeekBarBlockList.get(pos - 1).setSeekBarBlockVisible(false);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Ignored while the film screen or the login-code panel is up; otherwise the add item requests
     * a login code and a user item requests that user's films.
     */
    private void okAction() {
        if (user_film_list_root_bg_layout.getVisibility() == View.VISIBLE || GLOBAL.LOGIN_CODE_DIALOG_SHOWING) {

        } else {
            if (mFilmGalleryItemList.get(CURRENT_POS_IN_DATA_LIST).item_type.equals(CONFIG.GALLERY_ITEM_TYPE_ADD)) {
                actionGetTVMatchCodeTask();
            } else {
                actionGetTVUserFilmTask(mFilmGalleryItemList.get(CURRENT_POS_IN_DATA_LIST).userId);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page timing for both analytics agents ends here and starts again in onResume.
        MobclickAgent.onPause(this);
        MiStatInterface.recordPageEnd();
        // Playback is paused and the screen lock released whenever the activity leaves the
        // foreground; onResume takes both up again.
        videoView.pause();
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The page name recorded depends on which screen is visible on return.
        if (user_film_list_root_bg_layout.getVisibility() == View.VISIBLE) {
            MiStatInterface.recordPageStart(this, getString(R.string.txt_film_list_activity));
        } else {
            MiStatInterface.recordPageStart(this, getString(R.string.txt_user_list_activity));
        }
        if (mWakeLock != null && !mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }
        videoView.resume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCommonReceiver.unRegister();
        // Removing every message stops the countdown, the scroll poll, the quit timeout and toast
        // hides, so none runs against the destroyed activity.
        mUIHandler.removeCallbacksAndMessages(null);
        scroll_bar_scroll_view.removeAllViews();
        // Player teardown errors are ignored so the container is still cleared and the service
        // still stopped.
        try {
            videoView.hideMediaController();
            videoView.stopPlayback();
            videoView.release(true);
            videoView.stopBackgroundPlay();
            IjkMediaPlayer.native_profileEnd();
        } catch (Exception e) {

        }
        mPlayerContainer.removeAllViews();
        // The service is addressed by action and limited to this app's package.
        stopService(new Intent(MSG.ACTION_TV_SERVICE).setPackage(getPackageName()));
    }

    /**
     * 关闭绑定者视频列表界面
     */
    public void closeUserFilmList() {
        // Returns from the film screen to the user list, restoring the about button and the device
        // logo by the same TVInfo.isXiaoMiDevice() check as the splash close, and stops both
        // scroll messages so the poll does not run while the list is hidden.
        user_list_gallery_root_bg_layout.setVisibility(View.VISIBLE);
        tv_about.setVisibility(View.VISIBLE);
        if (TVInfo.isXiaoMiDevice())//小米设备才显示
            iv_xiaomi_logo.setVisibility(View.VISIBLE);
        else
            iv_xiaomi_logo.setVisibility(View.GONE);
        user_film_list_root_bg_layout.setVisibility(View.INVISIBLE);
        mUIHandler.removeMessages(UI_CHECK_SCROLL_CHANGED_STATUS);
        mUIHandler.removeMessages(UI_CHECK_SCROLL_END_STATUS);
    }

    /**
     * The selection frame, play button and length label are always shown or hidden together.
     */
    private void setChooseFrameVisible(int visibility) {
        iv_choose_frame.setVisibility(visibility);
        iv_play_btn.setVisibility(visibility);
        tv_video_playtime.setVisibility(visibility);
    }

    /**
     * 用户视频列表页面，mCoverFlow控件滚动到指定的位置时，对应滚动条显示的位置
     */
    private void setUserFilmSelectedSeekBarBlockPosition(int pos) {
        // Hides every block, then shows the one at pos; pos must be a valid film index.
        for (int i = 0; i < USER_FILM_MAX_COUNT; i++) {
            SeekBarBlockList2.get(i).setSeekBarBlockVisible(false);
        }

        SeekBarBlockList2.get(pos).setSeekBarBlockVisible(true);
    }

    /**
     * Fills the length, date, name and page labels from the film at
     * CURRENT_POS_IN_USER_FILM_GALLERY; errors in length and date formatting are caught, with the
     * length falling back to empty text, while the name lookup needs a valid index.
     */
    private void setFilmNameAndTimeAndPageId() {//设置相关信息
        try {
            tv_video_playtime.setText(TimeUtils.getDatemmss("" + GLOBAL.TV_USER_FILMS.TVFilmBeans.get(CURRENT_POS_IN_USER_FILM_GALLERY).filmLength));
        } catch (Exception e) {
            tv_video_playtime.setText("");
        }
        try {
            tv_film_maketime.setText(TimeUtils.getDate(GLOBAL.TV_USER_FILMS.TVFilmBeans.get(CURRENT_POS_IN_USER_FILM_GALLERY).filmMakeTime));
        } catch (Exception e) {

        }
        tv_film_name.setText(GLOBAL.TV_USER_FILMS.TVFilmBeans.get(CURRENT_POS_IN_USER_FILM_GALLERY).filmName);
        // Shown one-based: index 2 of 12 films reads 3/12.
        tv_index_of_page.setText((CURRENT_POS_IN_USER_FILM_GALLERY + 1) + "/" + USER_FILM_MAX_COUNT);
    }

    /**
     * Activity按键的回调
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // BACK is always consumed, both down and up, and acted on only for the first down event,
        // so holding the key does not repeat it. Checks run in order: player, splash, film screen,
        // login panel, code panel, then exit.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getRepeatCount() == 0) {
                if (rl_video_root.isShown()) {
                    exitVideoPlayer();
                } else if (app_flash_layout.getVisibility() == View.VISIBLE) {

                } else {
                    if (user_film_list_root_bg_layout.getVisibility() == View.VISIBLE) {

                        closeUserFilmList();
                    } else if (GLOBAL.LOGIN_CODE_DIALOG_SHOWING) {
                        // The dialog is closed through this activity's own receiver, which hides
                        // the panel, clears the flag and stops the countdown.
                        mContext.sendBroadcast(new Intent(MSG.CLOSE_LOGIN_CODE_DIALOG_ACTION));
                    } else {
                        // Inside the quit window, with canQuit true, a press exits even when the
                        // code panel is open; otherwise the panel closes first and the left code
                        // panel returns if no user is bound.
                        if (!canQuit && code_layout.getVisibility() == View.VISIBLE) {
                            code_layout.setVisibility(View.GONE);
                            if (app_flash_layout.getVisibility() != View.VISIBLE) {
                                if (mFilmGalleryItemList.size() > 1) {//已有绑定用户时，不在主界面上显示二维码
                                    code_left_layout.setVisibility(View.GONE);
                                } else {
                                    code_left_layout.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            exitApp();
                        }
                    }
                }
            }
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * toast
     */
    private void showToast(String res, int time) {
        // Any toast on screen is replaced by the new text, and an earlier toast's pending hide
        // no longer applies.
        hideToast();
        mUIHandler.removeMessages(UI_TOAST_HIDE);
        tv_toast.setText(res);
        toast_layout.setVisibility(View.VISIBLE);
        // Code 1 hides the bar after two seconds through UI_TOAST_SHOW; code 2 starts the
        // 1.5-second quit window, whose timeout hides it; any other code leaves the bar up until
        // the next toast or hide.
        switch (time) {
            case 0x1:
                mUIHandler.removeMessages(UI_TOAST_SHOW);
                mUIHandler.sendEmptyMessage(UI_TOAST_SHOW);
                break;
            case 0x2:
                mUIHandler.removeMessages(UI_QUIT_TIME_START);
                mUIHandler.sendEmptyMessage(UI_QUIT_TIME_START);
                break;
        }
    }

    private void hideToast() {
        toast_layout.setVisibility(View.GONE);
    }

    /**
     * First press: canQuit is false, so the hint toast opens the 1.5-second window that sets
     * canQuit; a second press inside it broadcasts ACTIVITY_CLOSE_ACTION and finishes. After the
     * timeout the next press starts over.
     */
    private void exitApp() {
        if (canQuit) {
            sendBroadcast(new Intent(MSG.ACTIVITY_CLOSE_ACTION));
            finish();
        } else {
            canQuit = false;
            showToast(getString(R.string.txt_onceagain_quit), 0x2);
        }
    }

    /**
     * Last and current horizontal scroll distance sampled from mCoverFlow by the 200 ms scroll
     * poll.
     */
    private float mCoverFlowDistanceNewX = 0;
    private float mCoverFlowDistanceOldX = 0;
    /**
     * True only inside the 1.5-second window after the first back press.
     */
    private boolean canQuit = false;

    /**
     * Masks the size bits from the screen layout; both LARGE and XLARGE pass.
     */
    private boolean isTablet() {
        int screenSize = mContext.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Same check with XLARGE as the lower bound.
     */
    private boolean isTV() {
        int screenSize = mContext.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return screenSize >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    /**
     * 点击选择视频播放，后通过ID获取播放地址
     *
     * @param filmid   视频ID
     * @param filmName 视频名称
     * @param mUserId  用户ID
     */
    private void actionGetAppFilmPlayUrlTask(final String filmid, final String filmName, final String mUserId) {
        // Requests the play URL of one film for one user, shows the spinner meanwhile, and on
        // success opens the player with the film name as title.
        GetAppFilmPlayUrlTask getAppFilmPlayUrlTask = new GetAppFilmPlayUrlTask(new AsyncTaskDelegate<SucGetAppFilmPlayUrlBean>() {
            @Override
            public void willStart(AsyncTask<?, ?, ?> caller) {
                probar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(AsyncTask<?, ?, ?> caller, SucGetAppFilmPlayUrlBean result) {
                String playUrl = null;
                try {
                    // The URL arrives Base64-encoded and encrypted; it is decoded, then decrypted
                    // with a key built from the response's token. Any error there, including a
                    // null result, shows the URL error toast and leaves playUrl null.
                    byte[] encryptedUrl = Base64.decode(result.appFilmPlayUrl,
                            Base64.DEFAULT);
                    playUrl = AES256Encryption.decrypt(encryptedUrl, AES256Encryption.initAES256UrlKey(result.token));
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastAlone.showToast(mContext,
                            getString(R.string.video_play_url_exception), 1);
                }
                // Only a non-empty URL opens the player; otherwise the spinner is just hidden.
                if (!TextUtils.isEmpty(playUrl)) {
                    mVideoSource = playUrl;
                    videoView.setVisibility(View.VISIBLE);
                    // Order matters: the new player is created, then rl_video_root is made
                    // visible, and only then does doPlayIconClick run, because doPlayAction plays
                    // only when videoView.isShown(), which needs every ancestor visible.
                    createVideoPlayer(filmName);
                    rl_video_root.setVisibility(View.VISIBLE);
                    doPlayIconClick();
                }
                probar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailed(AsyncTask<?, ?, ?> caller, Throwable error, String errorMessage) {
                probar.setVisibility(View.INVISIBLE);
            }
        });
        // Without a network the no-network text goes to a system Toast rather than the in-layout
        // bar.
        if (NetUtils.getNetWorkStatus(mContext))
            getAppFilmPlayUrlTask.start(TVInfo.getAppVersion(mContext), "", mUserId, filmid);
        else
            Toast.makeText(mContext, getString(R.string.have_no_network), Toast.LENGTH_SHORT).show();

    }

    /**
     * video player action function
     */
    private PowerManager.WakeLock mWakeLock = null;
    /**
     * Set just before a URI is given to the player and cleared on completion or exit, so a prepare
     * that arrives after the player was left does not start playback.
     */
    private boolean isPrepared = false;
    private static final int ERROR_NETWORK_UNAVAILABLE = 7;
    /**
     * Tag given to the wake lock created in initUI.
     */
    private static final String POWER_LOCK = "UserFilmGalleryActivity";
    private String filmUrl = null;
    private String mVideoSource = null;

    /**
     * Attaches the prepared, buffering and completion callbacks to the current videoView;
     * createVideoPlayer calls it for each new view.
     */
    private void registerCallbackForControl() {
        videoView
                .setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(IMediaPlayer mp) {
                        // Playback starts only if a play was requested and the view is on screen;
                        // the spinner is hidden at that moment.
                        if (isPrepared) {
                            if (videoView.isShown()) {
                                mProgressBar.setVisibility(View.GONE);
                                videoView.setVisibility(View.VISIBLE);
                                mp.start();
                            }
                        }
                    }
                });
        videoView
                .setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                        // The spinner follows the player's buffering start and end events;
                        // returning true marks every info event as handled.
                        switch (what) {
                            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                                mProgressBar.setVisibility(View.VISIBLE);
                                break;
                            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                                mProgressBar.setVisibility(View.GONE);
                                break;
                        }
                        return true;
                    }
                });
        videoView
                .setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(IMediaPlayer mp) {
                        // Reaching the end clears the play request and closes the player.
                        isPrepared = false;
                        playCompletionAction();
                    }
                });
    }

    /**
     * Focuses the controller's pause button so the D-pad works on it; if the button is missing,
     * the exception is ignored.
     */
    private void setFocusOnVideoPlayerPlayButton() {
        try {
            videoMediaController.mPauseButton.setFocusable(true);
            videoMediaController.mPauseButton.setFocusableInTouchMode(true);
            videoMediaController.mPauseButton.requestFocus();
        } catch (Exception e) {

        }
    }

    /**
     * Gives the controller focus, then plays only when NetUtils.isNetworkConnected reports a
     * connection, showing the spinner until the prepared or buffering callbacks hide it; without a
     * connection the three-second toast is shown.
     */
    private void doPlayIconClick() {
        setFocusOnVideoPlayerPlayButton();

        try {
            if (NetUtils.isNetworkConnected(this)) {
                mProgressBar.setVisibility(View.VISIBLE);
                doPlayAction();
            } else {
                showToast(getString(R.string.network_unavailable));
            }
        } catch (Exception e) {
        }

    }

    private void doPlayAction() {
        //播放
        if (!TextUtils.isEmpty(mVideoSource)) {
            // isPrepared is set before the URI is passed so the prepared callback accepts this
            // play.
            if (videoView.isShown()) {
                isPrepared = true;
                videoView.setVideoURI(Uri.parse(mVideoSource));
                videoView.canShowTitleController(true);
                videoView.start();
            }

        }
    }

    /**
     * Finishing a film returns to the film list the same way BACK does.
     */
    private void playCompletionAction() {
        exitVideoPlayer();
    }

    /**
     * Unlike the two-argument showToast, this one uses ToastAlone with the application context and
     * 3000 as the duration argument.
     */
    public void showToast(String info) {
        ToastAlone.showToast(getApplicationContext(), info,
                3000);
    }

    /**
     * Leaves playback: clears the play request, hides and stops the view, hides its controller,
     * removes it from the container and hides rl_video_root. Each player call is wrapped so a
     * failure still lets the view be removed; the next film gets a new view from
     * createVideoPlayer.
     */
    private void exitVideoPlayer() {
        if (videoView != null) {
            isPrepared = false;
            videoView.setVisibility(View.INVISIBLE);
            try {
                videoView.pause();
                videoView.stopPlayback();
            } catch (Exception e) {

            }

            try {
                videoView.hideMediaController();
            } catch (Exception e) {
            }
        }
        removeVideoPlayer();
        rl_video_root.setVisibility(View.INVISIBLE);
    }

    /**
     * Toggles by clicking the controller's pause button, shows the controller if hidden, and keeps
     * focus on that button.
     */
    private void changePlayPause() {
        if (videoView != null) {
            videoMediaController.mPauseButton.performClick();
            if (!videoMediaController.isShown()) {
                videoMediaController.show();
            }
            setFocusOnVideoPlayerPlayButton();
        }
    }

    /**
     * 通用管理类，作为一个全局广播，处理统一事件
     */
    private class CommonReceiver extends BroadcastReceiver {
        /**
         * Listens for four actions; register is called in onCreate and unRegister in onDestroy, so
         * the receiver lives as long as the activity.
         */
        public void register() {
            IntentFilter resultDateFilter = new IntentFilter();
            resultDateFilter.addAction(MSG.OPEN_LOGIN_CODE_DIALOG_ACTION);
            resultDateFilter.addAction(MSG.CLOSE_LOGIN_CODE_DIALOG_ACTION);
            resultDateFilter.addAction(MSG.OPEN_USER_DETAIL_FILM_LIST_ACTION);
            resultDateFilter.addAction(MSG.NETWORK_OFF_TO_ON_ACTION);
            registerReceiver(this, resultDateFilter);
        }

        public void unRegister() {
            unregisterReceiver(this);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Closing the login dialog hides the panel, clears the global flag and stops the
            // countdown; dispatchKeyEvent sends this action for BACK.
            if (intent.getAction().equals(MSG.CLOSE_LOGIN_CODE_DIALOG_ACTION)) {
                login_code_root_layout.setVisibility(View.GONE);
                GLOBAL.LOGIN_CODE_DIALOG_SHOWING = false;//关闭获取二维码弹窗，无需再自动弹窗显示了
                mUIHandler.removeMessages(UI_EVENT_MATCH_CODE_TIME_COUNT_DOWN);//停止超时计时
            }
            if (intent.getAction().equals(MSG.OPEN_LOGIN_CODE_DIALOG_ACTION)) {
                // Opening asks the server for a fresh code, which restarts the countdown on
                // success.
                actionGetTVMatchCodeTask();
            }
            if (intent.getAction().equals(MSG.OPEN_USER_DETAIL_FILM_LIST_ACTION)) {
                // Opens the films of the currently selected item, so CURRENT_POS_IN_DATA_LIST must
                // be a valid index of mFilmGalleryItemList.
                actionGetTVUserFilmTask(mFilmGalleryItemList.get(CURRENT_POS_IN_DATA_LIST).userId);
            }
            if (intent.getAction().equals(MSG.NETWORK_OFF_TO_ON_ACTION)) {
                //网络恢复后，关闭获取登陆码弹窗，重新获取登陆用户列表
                login_code_root_layout.setVisibility(View.GONE);
                GLOBAL.LOGIN_CODE_DIALOG_SHOWING = false;
                mUIHandler.removeMessages(UI_EVENT_MATCH_CODE_TIME_COUNT_DOWN);//停止超时计时
                // Once the network returns, the panel is closed and the users reloaded, which also
                // resets the selection to the first item.
                initUserListData();
            }
        }
    }
}
