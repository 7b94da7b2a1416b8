/*
 * Home screen with a four-tab bottom bar that swaps fragments inside one container. initView adds
 * the course fragment, builds the bar and routes tab taps to selectTab. selectTab hides every
 * fragment already created, then shows the chosen one or creates it lazily, all in a single
 * transaction. A tab requested through start travels as an intent extra. It is read into
 * selectedTab on creation or in onNewIntent, applied once in onResume, and then reset to -1.
 */
package com.melmedor.study;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.melmedor.study.base.SBaseActivity;
import com.melmedor.study.module.course.CourseFragment;
import com.melmedor.study.module.find.FindFragment;
import com.melmedor.study.module.mine.MineFragment;
import com.melmedor.study.module.study.StudyFragment;

public class HomeActivity extends SBaseActivity {

    /**
     * Intent extra key carrying one of the TAB_ constants from start to loadSelectedTab.
     */
    private static final String EXTRA_SELECTED_TAB = "HomeSelectedTab";
    @Bind(R.id.bottom_navigation_bar)
    BottomNavigationBar mBottomNavigationBar;
    @Bind(R.id.home_container)
    RelativeLayout homeContainer;

    /**
     * Tab positions as the bar reports them on tap; they only hold while initBottomBar adds items
     * in this order.
     */
    public static final int TAB_COURSE = 0;  //课程(首页)
    public static final int TAB_FIND = 1;    //发现
    public static final int TAB_STUDY = 2;   //学习
    public static final int TAB_MINE = 3;    //我的

    /**
     * Each is created by selectTab on first use and kept afterwards, so a tab's fragment is added
     * once and from then on only hidden or shown.
     */
    private CourseFragment courseFragment;
    private FindFragment findFragment;
    private StudyFragment studyFragment;
    private MineFragment mineFragment;

    /**
     * Pending tab from the intent; -1 means none, and onResume ignores any value outside 0..3.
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
        if (context != null) {
            Intent intent = new Intent(context, HomeActivity.class);
            intent.putExtra(EXTRA_SELECTED_TAB, selectedTab);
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
        // Only records the requested tab; the switch waits for onResume, by which time the bar
        // below has been set up.
        loadSelectedTab();

        // 1.2 添加视图
        getSupportFragmentManager().beginTransaction()
                .add(R.id.home_container, courseFragment)
                .commit();


        // 2 配置
        // 2.1 设置底部控件
        mBottomNavigationBar = findViewById(R.id.bottom_navigation_bar);


        // 2.2 设置点击后的回调
        mBottomNavigationBar.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onTabUnselected(int position) {

            }

            @Override
            public void onTabReselected(int position) {

            }
        });

        initBottomBar();
    }

    private void initBottomBar() {
        BottomNavigationItem course = new BottomNavigationItem(R.mipmap.home_bottom_course_selected, "课程");
        course.setInactiveIconResource(R.mipmap.home_bottom_course);

        BottomNavigationItem find = new BottomNavigationItem(R.mipmap.home_bottom_find_selected, "发现");
        find.setInactiveIconResource(R.mipmap.home_bottom_find);

        BottomNavigationItem study = new BottomNavigationItem(R.mipmap.home_bottom_study_selected, "学习");
        study.setInactiveIconResource(R.mipmap.home_bottom_study);

        BottomNavigationItem mine = new BottomNavigationItem(R.mipmap.home_bottom_mine_selected, "我的");
        mine.setInactiveIconResource(R.mipmap.home_bottom_mine);

        // Adding order fixes positions 0..3 to course, find, study and mine, matching the TAB_
        // constants that selectTab switches on.
        mBottomNavigationBar
                .addItem(course)
                .addItem(find)
                .addItem(study)
                .addItem(mine)
                .setActiveColor(R.color.color_55B6DA)   // 选中的颜色
                .setInActiveColor(R.color.color_8295A3)   // 非选中的颜色
                .setBarBackgroundColor(R.color.white)          // 背景颜色
                .initialise();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first, otherwise loadSelectedTab would read the extra from the old
        // intent.
        setIntent(intent);
        loadSelectedTab();
    }

    @Override
    public void onResume() {
        super.onResume();

        // 切换到 Intent 指定的标签
        if (selectedTab >= TAB_COURSE && selectedTab <= TAB_MINE) {
            // selectTab swaps the fragments, and the bar's own selectTab moves the highlight to
            // the same position.
            selectTab(selectedTab);
            mBottomNavigationBar.selectTab(selectedTab);
        }
        // Reset so that a later resume, such as returning from another screen, does not switch
        // tabs again.
        selectedTab = -1;
    }

    // 从 Intent 读取要打开的标签
    private void loadSelectedTab() {
        selectedTab = getIntent().getIntExtra(EXTRA_SELECTED_TAB, -1);
    }

    public void selectTab(int position) {
        // Example: the first tap on Find with only course loaded hides course, adds a new
        // FindFragment and commits both steps together. An unknown position hides everything and
        // shows nothing.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideAllFragments(transaction);

        switch (position) {
            case TAB_COURSE:
                // 课程首页
                if (courseFragment == null) {
                    courseFragment = new CourseFragment();
                    transaction.add(R.id.home_container, courseFragment);
                } else {
                    transaction.show(courseFragment);
                }
                break;

            case TAB_FIND:
                // 发现
                if (findFragment == null) {
                    findFragment = new FindFragment();
                    transaction.add(R.id.home_container, findFragment);
                } else {
                    transaction.show(findFragment);
                }
                break;

            case TAB_STUDY:
                // 学习
                if (studyFragment == null) {
                    studyFragment = new StudyFragment();
                    transaction.add(R.id.home_container, studyFragment);
                } else {
                    transaction.show(studyFragment);
                }
                break;

            case TAB_MINE:
                // 我的
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    transaction.add(R.id.home_container, mineFragment);
                } else {
                    transaction.show(mineFragment);
                }
                break;
        }
        transaction.commit();
    }


    /**
     * Skips fragments not yet created, because a tab that was never opened has nothing in the
     * container to hide.
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        if (courseFragment != null) {
            transaction.hide(courseFragment);
        }
        if (findFragment != null) {
            transaction.hide(findFragment);
        }
        if (studyFragment != null) {
            transaction.hide(studyFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
    }
}
