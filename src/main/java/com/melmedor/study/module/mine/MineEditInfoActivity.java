/*
 * Shows and edits the signed-in user's profile. initView loads the avatar from the session login,
 * fetches the base profile from the server, and fills the name, gender, birth year, career and
 * working-years views. Taps open pickers or dialogs that change only the displayed text;
 * saveUserInfo reads the views back and hands them to UserSession when the user leaves by the
 * title-bar back button or the back key. Avatar changes run separately: onActivityResult chains a
 * camera or album result into a crop, then shows and uploads the cropped file.
 */
package com.melmedor.study.module.mine;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.layout.watcher.LayoutListener;
import com.layout.watcher.LayoutWatcher;
import com.melmedor.datarequest.manager.RequestManager;
import com.melmedor.datarequest.neworkWrapper.ResponseCallback;
import com.melmedor.datarequest.neworkWrapper.ResponseWrapper;
import com.melmedor.study.R;
import com.melmedor.study.base.SBaseActivity;
import com.melmedor.study.manager.UserSession;
import com.melmedor.study.module.account.entity.UserLoginEntity;
import com.melmedor.study.module.mine.entity.UserBaseEntity;
import com.melmedor.study.module.view.AvatarPickerDialog;
import com.melmedor.study.module.view.GenderDialog;
import com.melmedor.study.net.ApiClient;
import com.melmedor.study.tool.ImageLoader2;
import com.melmedor.study.tool.ProfileFormatter;
import com.melmedor.util.KeyboardUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 用户信息界面
 */
public class MineEditInfoActivity extends SBaseActivity {

	@Bind(R.id.iv_user_head)
	ImageView ivUserHead;
	@Bind(R.id.et_mine_name)
	EditText etMineName;
	@Bind(R.id.tv_mine_gender)
	TextView tvMineGender;
	@Bind(R.id.tv_mine_year_of_birth)
	TextView tvMineYearOfBirth;
	@Bind(R.id.tv_mine_career)
	TextView tvMineCareer;
	@Bind(R.id.tv_mine_working_years)
	TextView tvMineWorkingYears;
	/**
	 * Picker labels filled by initOptions. The picker listener indexes into these same lists, so
	 * their order decides what each picker position means.
	 */
	private List<String> careerOptions;
	private List<String> workingYearOptions;

	/**
	 * Server profile set by loadUserBase. It stays null until a response passes the checks, and
	 * showUserBase does nothing while it is null.
	 */
	private UserBaseEntity userBase;

	private UserLoginEntity userLogin;

	/**
	 * A null context is ignored rather than causing an error.
	 */
	public static void start(Context context) {
		if (context != null) {
			Intent intent = new Intent(context, MineEditInfoActivity.class);
			context.startActivity(intent);
		}
	}

	@Override
	protected int initBaseViews() {
		return R.layout.activity_mine_edit_info;
	}

	private void initOptions() {
		careerOptions = new ArrayList<>();
		careerOptions.add("产品");
		careerOptions.add("运营");
		careerOptions.add("设计");
		careerOptions.add("研发");
		careerOptions.add("市场");
		careerOptions.add("学生");
		careerOptions.add("其他");


		workingYearOptions = new ArrayList<>();
		workingYearOptions.add("没经验，小白一条");
		workingYearOptions.add("1~2年，刚入门");
		workingYearOptions.add("3~5年，总监在向我招手");
		workingYearOptions.add("5年以上，被猎头追着跑");
	}

	@Override
	protected void initView() {
		titleBar.setTitle(getString(R.string.edit_information));
		// userLogin is read once here, and loadAvatar depends on it, so it must be set before
		// loadAvatar runs. initOptions must also run before any picker can be opened.
		userLogin = UserSession.getInstance().getUserLogin();
		registerListener();
		initOptions();
		loadUserBase();
		loadAvatar();
		// The title-bar back button saves before finishing, the same as onKeyDown, so both ways
		// out of the screen hand the edits to UserSession.
		titleBar.setBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				saveUserInfo();
				finish();
			}
		});
	}

	private void loadUserBase() {
		ApiClient.getUserBase(new ResponseCallback() {
			@Override
			public void onResponse(ResponseWrapper response) {
				// The response is used only when the code check passes and the payload is a
				// UserBaseEntity; otherwise the views keep their current text.
				if (ApiClient.handleResponseCode(response) && response.getData() instanceof UserBaseEntity) {
					userBase = (UserBaseEntity) response.getData();
					showUserBase();
				}
			}
		}, MineEditInfoActivity.class.getSimpleName());
	}

	private void loadAvatar() {
		if (ivUserHead != null && userLogin != null) {
			if (TextUtils.isEmpty(userLogin.getAvatar())) {
				ImageLoader2.displayResource(this, R.mipmap.mine_user_default, ivUserHead);
			} else {
				ImageLoader2.displayUrlWithPlaceholder(this, userLogin.getAvatar(), R.mipmap.mine_user_default, ivUserHead);
			}
		}
	}

	/**
	 * Each view is null-checked because unbind in onDestroy sets these fields to null.
	 */
	private void showUserBase() {
		if (userBase != null) {
			if (etMineName != null) {
				etMineName.setText(userBase.getReal_name());
			}
			if (tvMineGender != null) {
				// Gender and working years are stored as values that ProfileFormatter turns into
				// labels. saveUserInfo uses the matching parse methods to turn the labels back, so
				// both directions must agree.
				tvMineGender.setText(ProfileFormatter.genderName(userBase.getSex()));
			}
			if (tvMineYearOfBirth != null) {
				tvMineYearOfBirth.setText(userBase.getBirth_year());
			}
			if (tvMineCareer != null) {
				tvMineCareer.setText(userBase.getJob());
			}
			if (tvMineWorkingYears != null) {
				tvMineWorkingYears.setText(ProfileFormatter.experienceLabel(userBase.getWork_year()));
			}
		}
	}

    @OnClick({R.id.iv_user_head, R.id.et_mine_name, R.id.rl_mine_gender, R.id.rl_mine_year_of_birth,
            R.id.rl_mine_career, R.id.rl_mine_working_years})
    public void onViewClicked(View view) {
        // One handler serves all six ids. Every branch except the name field hides the keyboard
        // before opening its dialog or picker.
        switch (view.getId()) {
            case R.id.iv_user_head:
            	hideKeyboard();
				// A new dialog is built on each tap. Its callback stores the Uri and File that
				// onActivityResult later checks for the camera and crop results.
				avatarDialog = new AvatarPickerDialog(MineEditInfoActivity.this, MineEditInfoActivity.this);
				avatarDialog.setAvatarCallback(new AvatarPickerDialog.AvatarCallback() {
					@Override
					public void onFileReady(Uri uri, File file) {
						avatarUri = uri;
						avatarFile = file;
					}
				});
				avatarDialog.show();
                break;
            case R.id.et_mine_name:
                // Tapping the name field turns the cursor back on; hideKeyboard turns it off
                // again.
                etMineName.setCursorVisible(true);
                break;
            case R.id.rl_mine_gender:
                // 显示性别
				hideKeyboard();
				// The gender picker opens 200 ms later, after the keyboard hide has been issued.
				// The isFinishing check skips it if the activity is closing by then.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// the screen may have been left in the meantime
						if (!isFinishing()) {
							showGenderPicker();
						}
					}
				}, 200);
				break;
			case R.id.rl_mine_year_of_birth:
				// 显示出生年份
				hideKeyboard();
				showBirthYearPicker();
				break;
			case R.id.rl_mine_career:
				hideKeyboard();
				// 显示职业
				showOptionPicker(careerOptions, 1);
				break;
			case R.id.rl_mine_working_years:
				hideKeyboard();
				// 显示从业年限
				showOptionPicker(workingYearOptions, 2);
				break;
		}
	}

	private void hideKeyboard() {
		etMineName.setCursorVisible(false);
		if (etMineName != null) {
			KeyboardUtils.hideKeyboard(etMineName);
		}
	}

	private GenderDialog genderPicker;
	private File avatarFile;
	private AvatarPickerDialog avatarDialog;
	private Uri avatarUri;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For a camera result, the photo is expected in avatarFile, so it is cropped to 300×300
		// only if that file exists. resultCode is not checked here; whether the file exists is
		// what decides.
		if (requestCode == AvatarPickerDialog.REQUEST_CAMERA) {
			if (avatarUri != null && avatarFile != null && avatarFile.exists()) {
				avatarDialog.cropPhoto(avatarFile, 300, 300);
			}
		} else if (requestCode == AvatarPickerDialog.REQUEST_ALBUM) {
			if (data != null) {
				Uri uri = data.getData();
				String albumPath = getPathFromUri(uri);
				if (albumPath != null) {
					File albumFile = new File(albumPath);
					if (albumFile != null && albumFile.exists()) {
						avatarDialog.cropPhoto(albumFile, 300, 300);
					}
				}
			}
		} else if (requestCode == AvatarPickerDialog.REQUEST_CROP) {
			// For a crop result, unless it was cancelled, the image at avatarFile is displayed,
			// stored in the session and uploaded.
			if (resultCode != RESULT_CANCELED && avatarFile != null && avatarFile.exists()) {
				ImageLoader2.displayUrlWithPlaceholder(this, avatarFile.getPath(), R.mipmap.mine_user_default, ivUserHead);
				UserSession.getInstance().updateAvatar(avatarFile.getPath());
				saveAvatarPath(avatarFile.getPath());
			}
		}
	}

	/**
	 * 从Uri中获取路径
	 *
	 * @param uri uri
	 * @return path
	 */
	public String getPathFromUri(Uri uri) {
		// With no scheme or a file scheme, the Uri's path is the file path. With a content scheme,
		// the path is the MediaStore DATA column of the first row. Any other scheme, an empty
		// cursor or a missing column returns null, which onActivityResult treats as no file.
		String path = null;
		String scheme = uri.getScheme();
		if (scheme == null) {
			path = uri.getPath();
		} else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			path = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					if (columnIndex > -1) {
						path = cursor.getString(columnIndex);
					}
				}
				// The cursor is closed whether or not a row was found.
				cursor.close();
			}
		}
		return path;
	}

	private void showOptionPicker(List<String> options, final int type) {
		// Null or empty lists show nothing. The listener reads from careerOptions or
		// workingYearOptions rather than from options, so type must match the list passed. For
		// example, type 1 with careerOptions and a pick at index 0 sets the career label to the
		// first career entry.
		if (options != null && options.size() > 0) {
			OptionsPickerView pvCustomOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
				@Override
				public void onOptionsSelect(int options1, int option2, int options3, View v) {
					if (type == 1) {
						tvMineCareer.setText(careerOptions.get(options1));
					} else if (type == 2) {
						tvMineWorkingYears.setText(workingYearOptions.get(options1));
					}
				}
			})
					.setTitleText("")
					.setLineSpacingMultiplier(1.5f)
					.setDividerColor(getResources().getColor(R.color.color_f4))
					.setTextColorCenter(getResources().getColor(R.color.color_44))
					.setContentTextSize(20)
					.setOutSideCancelable(true)
					.build();
			pvCustomOptions.setPicker(options);
			pvCustomOptions.show();
		}
	}

	private void showBirthYearPicker() {
		TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {
				// Only the year column is shown, because only the first flag is true, so only the
				// year of the chosen date matters. For example, a pick in 1995 writes "1995".
				SimpleDateFormat format = new SimpleDateFormat("yyyy");
				tvMineYearOfBirth.setText(format.format(date));
			}
		})
				.setType(new boolean[]{true, false, false, false, false, false})
				.setLabel("", "", "", "", "", "")
				.setDividerColor(getResources().getColor(R.color.color_f4))
				.setLineSpacingMultiplier(1.5f)
				.setContentSize(20)
				.setRange(1970, Calendar.getInstance().get(Calendar.YEAR))
				.build();
		pvTime.show();
	}

	// 性别选择对话框
	private void showGenderPicker() {

		// The gender dialog is built once and reused on later taps. Its three callbacks set the
		// label to the matching string resource, which parseGender later reads back.
		if (genderPicker == null) {
			genderPicker = new GenderDialog(MineEditInfoActivity.this, new GenderDialog.OnGenderSelectListener() {
				@Override
				public void onManSelected() {
					tvMineGender.setText(getString(R.string.gender_man));
				}

				@Override
				public void onWomanSelected() {
					tvMineGender.setText(getString(R.string.gender_woman));
				}

				@Override
				public void onSecrecySelected() {
					tvMineGender.setText(getString(R.string.gender_secrecy));
				}
			});
		}
		genderPicker.show();
	}

	private void saveAvatarPath(String filePath) {
		// Empty paths are skipped, so no upload starts without a file.
		if (!TextUtils.isEmpty(filePath)) {
			UserSession.getInstance().uploadAvatar(filePath);
		}
	}

	// 保存用户信息
	private void saveUserInfo() {
		// Each value falls back when its view is gone: empty text for the strings, and -1 for
		// gender and working years.
		String name = etMineName != null ? etMineName.getText().toString() : "";
		int gender = tvMineGender != null ? ProfileFormatter.parseGender(tvMineGender.getText().toString()) : -1;
		String yearOfBirth = tvMineYearOfBirth != null ? tvMineYearOfBirth.getText().toString() : "";
		String career = tvMineCareer != null ? tvMineCareer.getText().toString() : "";
		int workingYear = tvMineWorkingYears != null ? ProfileFormatter.parseExperience(tvMineWorkingYears.getText().toString()) : -1;
		UserSession.getInstance().updateProfile(name, gender, yearOfBirth, career, workingYear);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here: it saves and then finishes instead of getting the default
		// handling. Other keys pass through to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			saveUserInfo();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 注册全局监听，回调暂不处理
	 */
	private void registerListener() {
		LayoutWatcher.getInstance().register(this, new LayoutListener() {
			@Override
			public void onChanged(String value) {
			}
			@Override
			public void onReset() {
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Unbinding nulls the view fields, which is why the methods above null-check them. Pending
		// requests are cancelled using the same tag that loadUserBase passed.
		ButterKnife.unbind(this);
		RequestManager.cancelRequests(MineEditInfoActivity.class.getSimpleName());
		super.onDestroy();
	}
}
