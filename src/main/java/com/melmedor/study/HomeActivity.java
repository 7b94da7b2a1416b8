package com.melmedor.study;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ak;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.c;
import com.melmedor.study.base.SBaseActivity;
import com.melmedor.study.module.course.CourseFragment;
import com.melmedor.study.module.find.FindFragment;
import com.melmedor.study.module.mine.MineFragment;
import com.melmedor.study.module.study.StudyFragment;

/**
 * Four bottom tabs share one container. The course fragment is added at start; the others are
 * created on their first selection and reused after that.
 */
public class HomeActivity extends SBaseActivity {

    private static final String EXTRA_SELECTED_TAB = "HomeSelectedTab";
    @Bind(R.id.bottom_navigation_bar)
    BottomNavigationBar mBottomNavigationBar;
    @Bind(R.id.home_container)
    RelativeLayout homeContainer;

    /**
     * Keep these values in the same order as the items added in initBottomBar, course, find,
     * study, mine.
     */
    public static final int TAB_COURSE = 0;  //课程(首页)
    public static final int TAB_FIND = 1;    //发现
    public static final int TAB_STUDY = 2;   //学习
    public static final int TAB_MINE = 3;    //我的

    private CourseFragment courseFragment;
    private FindFragment findFragment;
    private StudyFragment studyFragment;
    private MineFragment mineFragment;

    /**
     * -1 means no pending tab. A tab read from the Intent is applied once in onResume and then
     * cleared.
     */
    private int selectedTab = -1;

    @Override
    protected int initBaseViews() {
        return R.layout.activity_home;
    }

    /**
     * start
     *
     * @param selectedTab 常量值
     */
    public static void start(Context context, int selectedTab) {
        // A null context is ignored and nothing starts.
        if (context != null) {
            Intent intent = new Intent(context, HomeActivity.class);
            intent.putExtra(EXTRA_SELECTED_TAB, selectedTab);
            // CLEAR_TOP removes activities above an existing HomeActivity. The tab then arrives
            // through initView or onNewIntent, and both read it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }

    @Override
    protected void initView() {
        hideToolbar();


        // 1 创建视图
        // 1.1添加视图 默认打开为课程
        courseFragment = new CourseFragment();
        // Only read here; onResume applies it later, after the bottom bar is set up.
        loadSelectedTab();

        // 1.2 添加视图
        j().a()
                .a(R.id.home_container, courseFragment)
                .i();


        // 2 配置
        // 2.1 设置底部控件
        mBottomNavigationBar = (BottomNavigationBar) findViewById(R.id.bottom_navigation_bar);


        // 2.2 设置点击后的回调
        mBottomNavigationBar.a(new BottomNavigationBar.a_2() {
            @Override
            public void a(int position) {
                // The position is passed straight on, so it must equal one of the TAB_ constants.
                selectTab(position);
            }

            @Override
            public void b(int position) {

            }

            @Override
            public void c(int position) {

            }

            @Override
            public boolean d(int position) {
                return true;
            }
        });

        initBottomBar();
    }

    private void initBottomBar() {
        c course = new c(R.mipmap.home_bottom_course_selected, "课程");
        course.a(R.mipmap.home_bottom_course);

        c find = new c(R.mipmap.home_bottom_find_selected, "发现");
        find.a(R.mipmap.home_bottom_find);

        c study = new c(R.mipmap.home_bottom_study_selected, "学习");
        study.a(R.mipmap.home_bottom_study);

        c mine = new c(R.mipmap.home_bottom_mine_selected, "我的");
        mine.a(R.mipmap.home_bottom_mine);

        mBottomNavigationBar
                .a(course)
                .a(find)
                .a(study)
                .a(mine)
                .c(R.color.color_55B6DA)   // 选中的颜色
                .d(R.color.color_8295A3)   // 非选中的颜色
                .e(R.color.white)          // 背景颜色
                .a();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, loadSelectedTab would read the extras from the first launch, not the
        // new ones.
        setIntent(intent);
        loadSelectedTab();
    }

    @Override
    public void onResume() {
        super.onResume();

        // 切换到 Intent 指定的标签
        if (selectedTab >= 0 && selectedTab <= 3) {
            selectTab(selectedTab);
            mBottomNavigationBar.h(selectedTab);
        }
        // Cleared so a later resume, e.g. coming back from another screen, doesn't jump back to
        // the Intent's tab.
        selectedTab = -1;
    }

    // 从 Intent 读取要打开的标签
    private void loadSelectedTab() {
        selectedTab = getIntent().getIntExtra(EXTRA_SELECTED_TAB, -1);
    }

    public void selectTab(int position) {
        ak transaction = j().a();
        // Every existing fragment is hidden first, so the chosen tab alone ends up visible.
        hideAllFragments(transaction);

        // An unknown position matches no case: everything stays hidden and the transaction still
        // runs.
        switch (position) {
            case TAB_COURSE:
                // 课程首页
                if (courseFragment == null) {
                    courseFragment = new CourseFragment();
                    transaction.a(R.id.home_container, courseFragment);
                } else {
                    transaction.c(courseFragment);
                }
                break;

            case TAB_FIND:
                // 发现
                if (findFragment == null) {
                    // Created once and kept in the field, so later selections show this instance
                    // instead of adding another.
                    findFragment = new FindFragment();
                    transaction.a(R.id.home_container, findFragment);
                } else {
                    transaction.c(findFragment);
                }
                break;

            case TAB_STUDY:
                // 学习
                if (studyFragment == null) {
                    studyFragment = new StudyFragment();
                    transaction.a(R.id.home_container, studyFragment);
                } else {
                    transaction.c(studyFragment);
                }
                break;

            case TAB_MINE:
                // 我的
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    transaction.a(R.id.home_container, mineFragment);
                } else {
                    transaction.c(mineFragment);
                }
                break;
        }
        transaction.i();
    }


    /**
     * The null checks skip tabs never opened, whose fragments were never added.
     */
    private void hideAllFragments(ak transaction) {
        if (courseFragment != null) {
            transaction.b(courseFragment);
        }
        if (findFragment != null) {
            transaction.b(findFragment);
        }
        if (studyFragment != null) {
            transaction.b(studyFragment);
        }
        if (mineFragment != null) {
            transaction.b(mineFragment);
        }
    }
}
