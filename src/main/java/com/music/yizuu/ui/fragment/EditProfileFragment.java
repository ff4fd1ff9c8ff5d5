/*
 * Shows the signed-in user's profile for editing and sends the edits to the server when the user
 * leaves with back. Values from UserSession fill the views at start. Taps on the rows open
 * dialogs, a date picker, the camera or the gallery, and each choice only updates a view or a
 * field such as gender, birthday or croppedImagePath. A new avatar goes through pick or capture,
 * then a square crop whose returned bitmap is saved to a file and flagged in avatarChanged. On
 * back, saveUserInfo pushes nickname, gender, birthday, uid and the cropped path together; a reply
 * with data triggers fetchUserInfo, which stores the server's user and broadcasts a header
 * refresh.
 */
package com.music.yizuu.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.music.yizuu.R;
import com.music.yizuu.base.App;
import com.music.yizuu.base.BaseFragment;
import com.music.yizuu.data.DataSource;
import com.music.yizuu.data.bean.PushResponse;
import com.music.yizuu.data.event.ICallback;
import com.music.yizuu.data.event.UserInfoEvent;
import com.music.yizuu.mvc.broadcast.BroadcastUtils;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.mvc.listener.ConfirmListener;
import com.music.yizuu.mvc.api.ResponseCallback;
import com.music.yizuu.mvc.dialog.LogoutDialog;
import com.music.yizuu.mvc.model.AccountResponse;
import com.music.yizuu.mvc.model.UserInfo;
import com.music.yizuu.mvc.player.UserSession;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.core.task.ToastUtils;
import com.music.yizuu.ui.dialogs.ConfirmDialog;
import com.music.yizuu.ui.dialogs.GenderSelectDialog;
import com.music.yizuu.ui.dialogs.RenameDialog;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.FileProviderUtil;
import com.music.yizuu.util.FileUtils;
import com.music.yizuu.util.ImageLoader;
import com.music.yizuu.util.PlayerLauncher;
import com.music.yizuu.util.PrefUtil;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.mvc.utils.ToastHelper;
import com.music.yizuu.view.CircleImageView;
import com.shapps.mintubeapp.eventbus.RxBus;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Response;

public class EditProfileFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request codes for startActivityForResult, which onActivityResult routes on: pick and capture
     * both lead into a crop, and the crop result ends the chain.
     */
    public static final int REQUEST_PICK_IMAGE = 2;
    public static final int REQUEST_CROP_IMAGE = 3;
    public static final int REQUEST_CAPTURE_IMAGE = 4;

    @BindView(R.id.iaxh)
    LinearLayout ly_set_header;
    @BindView(R.id.icwl)
    LinearLayout ly_set_nickname;
    @BindView(R.id.ihea)
    LinearLayout ly_set_gender;
    @BindView(R.id.ikvv)
    LinearLayout ly_set_birthday;
    @BindView(R.id.inea)
    TextView tv_switch_account;
    @BindView(R.id.iowx)
    TextView tv_sign_out;
    @BindView(R.id.ikei)
    TextView tv_nickname;
    @BindView(R.id.ihcv)
    TextView tv_gender;
    @BindView(R.id.ipeh)
    TextView tv_birthady;
    @BindView(R.id.ijvf)
    CircleImageView image;
    @BindView(R.id.ijfu)
    TextView tv_email;


    @BindView(R.id.ibel)
    TextView tv_bound;
    @BindView(R.id.ifpf)
    TextView tv_email_title;
    @BindView(R.id.icjp)
    TextView tv_google_title;
    @BindView(R.id.ioen)
    TextView tv_birthday_title;
    @BindView(R.id.ibwr)
    TextView tv_gender_title;
    @BindView(R.id.iqaw)
    TextView tv_nickname_title;
    @BindView(R.id.iesk)
    TextView tv_pro_title;

    /**
     * Path of the last saved cropped avatar, passed as the face value on back; stays empty when no
     * crop has been saved on this screen.
     */
    private String croppedImagePath = "";
    /**
     * Birthday passed on back, either in the picker's year-month-day form or as the stored user
     * had it; stays empty when no user was loaded.
     */
    private String birthday = "";
    /**
     * Gender code passed on back: "2" and "1" pair with the two labelled choices; stays null when
     * no user was loaded.
     */
    private String gender;
    /**
     * Snapshot of the session user taken in initViews; fetchUserInfo reads its fav_plid so the
     * re-saved user keeps that value.
     */
    private UserInfo userInfo;
    /**
     * Set to 1 once a crop result is applied and passed to pushUserInfo with the face path; 0
     * means no new crop was applied here.
     */
    private int avatarChanged = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.e16stared_action;
    }

    @Override
    protected void initTexts() {
        // Titles come from the shared StringResources table by numeric key instead of from Android
        // string resources.
        tv_email_title.setText(StringResources.getInstance().getString(596));
        tv_bound.setText( StringResources.getInstance().getString(426));
        tv_sign_out.setText( StringResources.getInstance().getString(333));
        tv_switch_account.setText( StringResources.getInstance().getString(497));
        tv_google_title.setText( StringResources.getInstance().getString(514));
        tv_birthday_title.setText( StringResources.getInstance().getString(305));
        tv_gender_title.setText( StringResources.getInstance().getString(227));
        tv_nickname_title.setText( StringResources.getInstance().getString(553));
        tv_pro_title.setText( StringResources.getInstance().getString(409));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.detectFileUriExposure();
        }

        // Logs the screen view before the views are wired and filled from the session user.
        Analytics.logEditProfileShow();

        initViews();
    }

    private void initViews() {
        ly_set_header.setOnClickListener(this);
        ly_set_nickname.setOnClickListener(this);
        ly_set_gender.setOnClickListener(this);
        ly_set_birthday.setOnClickListener(this);
        tv_switch_account.setOnClickListener(this);
        tv_sign_out.setOnClickListener(this);

        // With no session user the views keep their layout text and gender and birthday keep their
        // defaults, yet a later back press still saves whatever they hold.
        userInfo = UserSession.getUser();
        if (userInfo != null) {
            ImageLoader.load(getActivity(), image, userInfo.user_face, R.drawable.d13titles_time);
            tv_nickname.setText(userInfo.user_name);

            // Gender code "2" shows label 374 and "1" shows label 454, the same pairs the gender
            // dialog writes; any other code shows no text but is still kept in gender.
            if (userInfo.user_gender.equals("2")) {
                tv_gender.setText( StringResources.getInstance().getString(374));
            } else if (userInfo.user_gender.equals("1")) {
                tv_gender.setText( StringResources.getInstance().getString(454));
            } else {
                tv_gender.setText("");
            }
            gender = userInfo.user_gender;

            tv_birthady.setText(userInfo.user_birth);

            tv_email.setText(userInfo.email);

            birthday = userInfo.user_birth;
        }
    }

    /**
     * Reports which row was tapped: 1 avatar, 2 nickname, 3 birthday, 4 gender, 5 switch account,
     * 6 sign out.
     */
    private void trackStep(int step) {
        Analytics.logEditProfileClick(step);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Avatar row: the no button leads to the camera and the yes button to the gallery,
            // each asking for permissions first when they are not yet granted.
            case R.id.iaxh: {
                trackStep(1);
                ConfirmDialog dialog = new ConfirmDialog(getActivity());
                dialog.setListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onNoClicked() {

                        // Only the camera permission is checked here; when it is missing, the
                        // request uses code 2, which onRequestPermissionsResult maps back to
                        // capturePhoto.
                        if (ContextCompat.checkSelfPermission(getActivity(),
                                Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED){
                            /**动态申请权限*/
                            requestPermissions(new String[]{Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},2);
                        }else{
                            capturePhoto();
                        }
                    }

                    @Override
                    public void onYesClicked() {

                        // When read access is missing, the request uses code 4, which
                        // onRequestPermissionsResult maps back to pickImage.
                        if (ContextCompat.checkSelfPermission(getActivity(),
                                Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
                            /**动态申请权限*/
                            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},4);
                        }else{
                            pickImage();
                        }

                    }


                });
                dialog.show();
                break;
            }

            case R.id.icwl: {
                trackStep(2);
                RenameDialog dialog = new RenameDialog(getActivity());
                // The dialog starts from the name now shown, so a rename entered earlier on this
                // screen is the starting point.
                dialog.setInitialName(tv_nickname.getText().toString());
                dialog.setListener(new RenameDialog.Listener() {
                    @Override
                    public void onConfirm(String name) {
                        // An empty name is ignored and the old text stays; the new name lives only
                        // in tv_nickname until the back press reads it.
                        if (!name.isEmpty()) {
                            tv_nickname.setText(name);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                dialog.show();
                break;
            }

            case R.id.ihea: {
                // Gender
                trackStep(4);
                // Either button sets both the code in gender and its label, keeping the same pairs
                // that initViews uses.
                GenderSelectDialog dialogG = new GenderSelectDialog(getActivity());
                dialogG.setGender(1);
                dialogG.setListener(new GenderSelectDialog.GenderListener() {
                    @Override
                    public void onClose5() {
                        gender = "2";
                        tv_gender.setText( StringResources.getInstance().getString(374));
                    }

                    @Override
                    public void onYes2() {
                        gender = "1";
                        tv_gender.setText( StringResources.getInstance().getString(454));
                    }


                });
                dialogG.show();
                break;
            }

            case R.id.ikvv: {
                // Birthday
                trackStep(3);
                // The picker opens on today's date, not on the stored birthday.
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog dialog = new DatePickerDialog(getActivity(), AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Picker months start at 0, so 1 is added, and a month or day below 10
                        // gets a leading zero: month 2 and day 5 give "-03-05" after the year.
                        birthday = "" + year + "-" + (month + 1 > 9 ? (month + 1) : ("0" + (month + 1))) + "-" + (dayOfMonth > 9 ? dayOfMonth : ("0" + dayOfMonth));
                        tv_birthady.setText(birthday);
                    }
                }, year, month, day);
                dialog.show();
                break;
            }

            case R.id.inea:
                trackStep(5);
                // Opens login for another account and finishes this screen; saveUserInfo is called
                // only from onBackPressed, so this path pushes no pending edits.
                PlayerLauncher.startLogin(getActivity(), "4");
                getActivity().finish();
                break;

            case R.id.iowx: {
                trackStep(6);
                LogoutDialog dialog = new LogoutDialog(getActivity());
                dialog.setListener(new ConfirmListener() {
                    @Override
                    public void onConfirm(int confirm, Object o) {
                        // Ends the session once the logout dialog confirms, then closes the screen
                        // without pushing edits.
                        UserSession.logout(true);
                        getActivity().finish();
                    }
                });
                dialog.show();
                break;
            }
        }
    }

    /**
     * Target of the camera capture; photoFile is kept so the capture result can hand the same file
     * on to the crop step.
     */
    private Uri photoUri;
    private File photoFile;

    private void pickImage() {
        // Asks a gallery app for any image from external media; the result arrives as
        // REQUEST_PICK_IMAGE carrying the chosen Uri.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    /**
     * 剪裁图片
     */
    public void cropImage(Uri uri) {
        // 裁剪图片意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Asks for a 1:1 crop scaled to 100 by 100 and returned inline as a bitmap in the result's
        // "data" extra, which the REQUEST_CROP_IMAGE branch reads.
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 100);
        intent.putExtra("outputY", 100);
        intent.putExtra("return-data", true);
        // 裁剪图片 results
        startActivityForResult(intent, REQUEST_CROP_IMAGE);
    }

    private void capturePhoto(){
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The photo folder sits under the external storage root, named from the package_name
        // string plus "photo"; mkdirs creates it on first use.
        File fileDir = new File(Environment.getExternalStorageDirectory() + File.separator + AppContextHolder.getString(R.string.package_name) + "photo" + File.separator);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        // The file name is fixed, so each capture overwrites the previous photo.
        photoFile = new File(fileDir, "photo.jpeg");

        // The provider Uri is handed to the camera as its output target; the result intent is not
        // read for the image.
        photoUri = FileProviderUtil.getUriForFile(getActivity(), photoFile);
        //开启系统相机
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is read only for the camera. A cancelled pick or crop returns null data and
        // stops early.
        switch (requestCode){
            case REQUEST_PICK_IMAGE:
                if (data == null) {
                    return;
                }

                // The picked Uri goes straight to the crop step; nothing is stored until the crop
                // returns.
                Uri uri = data.getData();
                // 对图片进行裁剪处理
                cropImage(uri);
                break;

            case REQUEST_CAPTURE_IMAGE:
                // The camera branch reads no data, so success is judged by resultCode and by
                // photoFile having been set in capturePhoto.
                if (resultCode != Activity.RESULT_OK || photoFile == null) {
                    return;
                }
                // The crop reads the captured file through a file Uri built from photoFile.
                cropImage(Uri.fromFile(photoFile));
                System.out.println("----------路径----------");
                break;
            case REQUEST_CROP_IMAGE:
                if (data == null) {
                    return;
                }

                // A crop that returns without extras leaves the avatar and both avatar fields
                // unchanged.
                Bundle extras = data.getExtras();
                if (extras != null) {
                    // 获得Bitmap
                    Bitmap bitmap = extras.getParcelable("data");
                    // The millisecond time prefixes the name, so each crop is saved to a new file;
                    // a time value of 1000 would give "1000crop.jpg".
                    long time = new Date().getTime();
                    croppedImagePath = FileUtils.saveBitmap(getActivity(), time + "crop.jpg", bitmap);


                    image.setImageBitmap(bitmap);

                    // Marks the avatar as changed, so the back-press save passes 1 together with
                    // croppedImagePath.
                    avatarChanged = 1;

                    // Posts the new bitmap on RxBus at once, before any server save.
                    RxBus.getInstance().post(new UserInfoEvent("User_Head_info",bitmap));

                    System.out.println("----------路径----------");
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onBackPressed() {
        // The views are null after unbinding, so the save is skipped then; otherwise it runs on
        // every back press, whether or not anything changed.
        if (tv_nickname != null && tv_birthady != null) {
            // The user id comes from preferences, falling back to an empty string when none is
            // stored.
            String uid = PrefUtil.getString(App.getInstance(), "PERSONAL_UID", "");
            saveUserInfo(tv_nickname.getText().toString(), gender, birthday, uid, croppedImagePath, avatarChanged);
        }
        // Saving does not hold back navigation: the request is sent and the base result is
        // returned at once.
        return super.onBackPressed();
    }


    private void saveUserInfo(String nickname, String gender, String birth, String user_id, String face, int avatarChanged) {
        // A reply whose body carries data leads to fetchUserInfo, and a failure shows the error
        // message as a toast; setListener only passes through to ICallback.
        DataSource.pushUserInfo(nickname, gender, birth, user_id, face, avatarChanged, new ICallback<PushResponse>() {
            @Override
            public void onResponse(Call<PushResponse> call, Response<PushResponse> response) {
                super.onResponse(call, response);
                if (response.body() != null && response.body().data != null) {
                    fetchUserInfo();
                }
            }

            @Override
            public void onFailure(Call<PushResponse> call, Throwable t) {
                super.onFailure(call, t);
               ToastHelper.show(getActivity(), t.getMessage());
            }

            @Override
            public void setListener(OnGetResponseTime listener) {
                super.setListener(listener);
            }
        });
    }

    /**
     * When a user was loaded when the screen opened, replaces the stored user with the server copy
     * but keeps that user's fav_plid. "User_Head_info" is then broadcast.
     */
    private void fetchUserInfo() {
        // Reads the same stored uid the save used, and the refreshed user is saved under it.
        final String uid = PrefUtil.getString(App.getInstance(), "PERSONAL_UID", "");
        ApiClient.getUserInfo(uid, new ResponseCallback() {
            @Override
            public void onSuccess(int code, String responseText) {
                AccountResponse response = JsonUtils.fromJson(responseText, AccountResponse.class);
                if (response.data != null) {
                    // Without the snapshot from initViews the server copy is not stored, but the
                    // broadcast still goes out.
                    if (userInfo != null) {
                        UserSession.saveUser(uid, userInfo.fav_plid, response.data);
                    }
                    BroadcastUtils.send("User_Head_info");
                } else {
                    ToastUtils.show("data is null");
                }
            }

            @Override
            public void onFailed(int code, String responseText) {
                // Only code -2 shows a message; other failures are silent.
                if (code == -2) {
                    ToastUtils.show( StringResources.getInstance().getString(334));
                }
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Routes on the request code alone: 2 goes to the camera path and 4 to the gallery path,
        // matching the codes used by the avatar dialog's buttons.
        switch (requestCode){
            case 2:
                capturePhoto();
                break;
            case 4:
                pickImage();
                break;
            default:
                break;

        }
    }
}
