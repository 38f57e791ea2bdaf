/*
 * Edits the signed-in passenger's profile. On start it builds single-column pickers for sex and
 * age, sets up and runs a storage permission check, and fetches the current profile to fill the
 * fields and cache the user. A new head picture comes from SelectPicsActivity through
 * onActivityResult; it is rotated, cropped to a square, and the crop's path is kept in imgPath.
 * Saving checks every field in turn, then uploads the texts, the picker ids and the cropped image
 * in one request; on success it refetches the profile and closes. sexId and ageId are shared by
 * the fetched data, the picker listeners and the upload.
 */
package com.dorritec.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.model.IPickerViewData;
import com.facebook.drawee.view.SimpleDraweeView;
import com.soundcloud.android.crop.Crop;
import com.dorritec.R;
import com.dorritec.api.Api;
import com.dorritec.bean.PickerViewData;
import com.dorritec.bean.UserInfoBean;
import com.dorritec.http.Xutils;
import com.dorritec.model.LoginCache;
import com.dorritec.permissionmanager.PermissionsManager;
import com.dorritec.ui.BaseActivity;
import com.dorritec.ui.view.SelectPicsActivity;
import com.dorritec.utils.BaseUtil;
import com.dorritec.utils.ToastCoustom;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class EditInfoActivity extends BaseActivity {
    String TAG = EditInfoActivity.class.getSimpleName();
    @BindView(R.id.left_iv)
    ImageView leftIv;
    @BindView(R.id.left_rl)
    RelativeLayout leftRl;
    @BindView(R.id.tv_title_logo)
    TextView tvTitleLogo;
    @BindView(R.id.right_rl)
    RelativeLayout rightRl;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.edit_head)
    TextView editHead;
    @BindView(R.id.head_icon)
    SimpleDraweeView headIcon;
    @BindView(R.id.head_rl)
    RelativeLayout headRl;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.name_eidt)
    EditText nameEidt;
    @BindView(R.id.sex)
    TextView sex;
    @BindView(R.id.sex_eidt)
    TextView sexEidt;
    @BindView(R.id.sex_rl)
    RelativeLayout sexRl;
    @BindView(R.id.age)
    TextView age;
    @BindView(R.id.age_eidt)
    TextView ageEidt;
    @BindView(R.id.age_rl)
    RelativeLayout ageRl;
    @BindView(R.id.sign)
    TextView sign;
    @BindView(R.id.sign_eidt)
    EditText signEidt;
    /**
     * Both pickers are built once in initView; the row clicks only show them.
     */
    OptionsPickerView sexOptions;
    OptionsPickerView ageOptions;
    LoginCache mCache;
    /**
     * These ids are sent to the server on save. They are 0 until the profile loads or a picker
     * choice is made. After that they hold either the server's value or the picker position plus
     * one.
     */
    int ageId = 0;
    int sexId = 0;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_info);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mCache = BaseUtil.getLoginCached(EditInfoActivity.this);
        tvTitleLogo.setText("编辑资料");
        initSexView();
        initAgeView();
        // getPermission must run before checkPermissions because it is what creates
        // mPermissionsManager; swapping the two calls would dereference null.
        getPermission();
        mPermissionsManager.checkPermissions(0, PERMISSIONS);
        // The profile fetch starts right after the permission check is requested, and the fields
        // are filled only from its callback.
        getInfo();
    }

    private void getInfo() {
        Map<String, String> map = new HashMap<>();
        // The numeric id is turned into a string by concatenation because the request map holds
        // only strings.
        map.put("passenger_id", "" + mCache.getId());
        Xutils.getInstance().get("https://www.ride.example:8080/api/passenger/userInfo.json", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                Log.e("TAG", result);
                JSONObject object = JSON.parseObject(result);
                // Here the code is compared as the string "0", while the save handler reads it as
                // an Integer. Any other code leaves the form unchanged.
                if (object.getString("code").equals("0")) {
                    UserInfoBean bean = JSONObject.parseObject(object.getString("data"), UserInfoBean.class);
                    // The parsed profile goes to saveUser, which caches it only when parsing gave
                    // a non-null bean.
                    saveUser(bean);
                    // The avatar is loaded only when the server gave a non-empty picture address;
                    // otherwise the view keeps what it already showed.
                    if (bean.getPic() != null && !"".equals(bean.getPic())) {
                        headIcon.setImageURI(Uri.parse(bean.getPic()));
                    }
                    nameEidt.setText(bean.getName());
                    ageEidt.setText(bean.getAge_name());
                    // The numeric ids are kept beside the display names, so a save that never
                    // touches the pickers resends the server's own values.
                    ageId = bean.getAge();
                    sexId = bean.getSex();
                    sexEidt.setText(bean.getSex_name());
                    signEidt.setText(bean.getSign());
                }
            }
        });
    }

    private void saveUser(UserInfoBean bean) {
        if (bean != null) {
            BaseUtil.cacheUserInfo(EditInfoActivity.this, bean);
        }
    }


    /**
     * Builds the sex picker as three cascading columns. The first column has one entry, the second
     * holds Api.sex, and the third has two groups of two lists, each holding one empty label. Only
     * the middle column carries a real choice. The picker is set with the linkage flag true and
     * starts at 0, 0, 0.
     */
    private void initSexView() {
        ArrayList<String> options1Items = new ArrayList<>();
        ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
        ArrayList<ArrayList<ArrayList<IPickerViewData>>> options3Items = new ArrayList<>();
        ArrayList<String> sexList = new ArrayList<>();
        options1Items.add("性别");
        sexList.addAll(Arrays.asList(Api.sex));
        options2Items.add(sexList);
        ArrayList<ArrayList<IPickerViewData>> options3Items_01 = new ArrayList<>();
        ArrayList<IPickerViewData> options3Items_01_01 = new ArrayList<>();
        ArrayList<IPickerViewData> options3Items_01_02 = new ArrayList<>();
        options3Items_01_01.add(new PickerViewData(""));
        options3Items_01_02.add(new PickerViewData(""));
        options3Items_01.add(options3Items_01_01);
        options3Items_01.add(options3Items_01_02);
        ArrayList<ArrayList<IPickerViewData>> options3Items_02 = new ArrayList<>();
        ArrayList<IPickerViewData> options3Items_02_01 = new ArrayList<>();
        ArrayList<IPickerViewData> options3Items_02_02 = new ArrayList<>();
        options3Items_02_01.add(new PickerViewData(""));
        options3Items_02_02.add(new PickerViewData(""));
        options3Items_02.add(options3Items_02_01);
        options3Items_02.add(options3Items_02_02);
        options3Items.add(options3Items_01);
        options3Items.add(options3Items_02);
        sexOptions = new OptionsPickerView(this);
        //三级联动效果
        sexOptions.setPicker(options1Items, options2Items, options3Items, true);
        sexOptions.setCyclic(false, false, false);
//设置默认选中的三级项目
        sexOptions.setSelectOptions(0, 0, 0);
//监听确定选择按钮
        sexOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                sexId = 0;
                String tx = options2Items.get(0)
                        .get(option2);
                sexId = option2 + 1;
                sexEidt.setText(tx);
            }
        });

    }


    /**
     * Same layout as the sex picker but built from Api.age. It has five third-level groups, and
     * every group holds the very same one-item list object with an empty label. Unlike the sex
     * picker, setPicker is passed false for the linkage flag.
     */
    private void initAgeView() {
        ArrayList<String> options1Items = new ArrayList<>();
        ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
        ArrayList<ArrayList<ArrayList<IPickerViewData>>> options3Items = new ArrayList<>();
        ArrayList<String> sexList = new ArrayList<>();
        options1Items.add("年龄");
        sexList.addAll(Arrays.asList(Api.age));
        options2Items.add(sexList);

        ArrayList<ArrayList<IPickerViewData>> options3Items_01 = new ArrayList<>();
        ArrayList<ArrayList<IPickerViewData>> options3Items_02 = new ArrayList<>();
        ArrayList<IPickerViewData> options3Items_01_01 = new ArrayList<>();
        options3Items_01_01.add(new PickerViewData(""));
        options3Items_01.add(options3Items_01_01);
        options3Items_02.add(options3Items_01_01);
        ArrayList<ArrayList<IPickerViewData>> options3Items_03 = new ArrayList<>();
        options3Items_03.add(options3Items_01_01);
        ArrayList<ArrayList<IPickerViewData>> options3Items_04 = new ArrayList<>();
        options3Items_04.add(options3Items_01_01);
        ArrayList<ArrayList<IPickerViewData>> options3Items_05 = new ArrayList<>();
        options3Items_05.add(options3Items_01_01);
        options3Items.add(options3Items_01);
        options3Items.add(options3Items_02);
        options3Items.add(options3Items_03);
        options3Items.add(options3Items_04);
        options3Items.add(options3Items_05);
        ageOptions = new OptionsPickerView(this);
        ageOptions.setPicker(options1Items, options2Items, options3Items, false);
        ageOptions.setCyclic(false, false, false);
//设置默认选中的三级项目
        ageOptions.setSelectOptions(0, 0, 0);
//监听确定选择按钮
        ageOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                ageId = 0;
                String tx = options2Items.get(0)
                        .get(option2);
                // As with sex, ageId is the middle-column position plus one; for example, the
                // third entry of Api.age gives ageId 3.
                ageId = option2 + 1;
                ageEidt.setText(tx);
            }
        });

    }


    @OnClick({R.id.left_rl, R.id.right_rl, R.id.head_rl, R.id.sex_rl, R.id.age_rl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_rl:
                finish();
                break;
            case R.id.right_rl:
                // Saving needs, in this order, a cropped picture in imgPath, then a name, sex, age
                // and signature. The first one missing stops the save with its own toast. imgPath
                // is set only by a successful crop during this visit, so every save must include a
                // newly picked picture.
                if (imgPath != null && !"".equals(imgPath)) {
                    if (nameEidt.getText().toString() != null && !"".equals(nameEidt.getText().toString())) {
                        if (sexEidt.getText().toString() != null && !"".equals(sexEidt.getText().toString())) {
                            if (ageEidt.getText().toString() != null && !"".equals(ageEidt.getText().toString())) {
                                if (signEidt.getText().toString() != null && !"".equals(signEidt.getText().toString())) {
                                    // The upload sends the id, the two picker ids and the two
                                    // texts as form fields, and sends the cropped image under the
                                    // key "file".
                                    File file = new File(imgPath);
                                    Map<String, String> map = new HashMap<>();
                                    map.put("id", "" + mCache.getId());
                                    map.put("age", "" + ageId);
                                    map.put("sex", "" + sexId);
                                    map.put("name", nameEidt.getText().toString());
                                    map.put("sign", signEidt.getText().toString());
                                    Map<String, File> fileMap = new HashMap<>();
                                    fileMap.put("file", file);
                                    Xutils.getInstance().upLoadFile("https://www.ride.example:8080/api/passenger/updateInfo.json", map, fileMap, new Xutils.XCallBack() {
                                        @Override
                                        public void onResponse(String result) {
                                            Log.e("TAG", result);
                                            if (JSON.parseObject(result).getInteger("code") == 0) {
                                                ToastCoustom.show("修改信息成功！");
                                                // getInfo is started to refetch and re-cache the
                                                // saved profile before the screen closes.
                                                getInfo();
                                                finish();
                                            } else {
                                                ToastCoustom.show("修改信息失败");
                                            }
                                        }
                                    });
                                } else {
                                    ToastCoustom.show("请选择签名");
                                }
                            } else {
                                ToastCoustom.show("请选择年龄");
                            }
                        } else {
                            ToastCoustom.show("请选择性别");
                        }
                    } else {
                        ToastCoustom.show("请输入昵称");
                    }
                } else {
                    ToastCoustom.show("请选择头像");
                }
                break;
            case R.id.head_rl:
                // Opens the camera-or-gallery choice; the picture comes back through
                // onActivityResult under SelectPicsActivity's request codes.
                SelectPicsActivity.doPickPhotoDialog(EditInfoActivity.this);
                break;
            case R.id.sex_rl:
                sexOptions.show();
                break;
            case R.id.age_rl:
                ageOptions.show();
                break;
        }
    }


    /**
     * 动态权限Manger
     */
    private PermissionsManager mPermissionsManager;

    /**
     * 动态权限
     */
    private static final int REQUEST_CODE_PERMISSION_OTHER = 101;

    //授权权限集合(读写存储)
    static final String[] PERMISSIONS = new String[]{
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"
    };

    /**
     * 初始化动态权限
     */
    private void getPermission() {
        // Granting needs no action here. A refusal logs each missing permission and then shows the
        // explanation dialog. The ignore branch only logs.
        mPermissionsManager = new PermissionsManager(this) {

            @Override
            public void authorized(int requestCode) {
            }

            @Override
            public void noAuthorization(int requestCode, String[] lacksPermissions) {
                for (String permission : lacksPermissions) {
                    Log.i("zw", "noAuthorization: " + permission);
                }
                showMissingPermissionDialog();
            }

            @Override
            public void ignore(int requestCode) {
                Log.e("zw", "Android 6.0 以下系统无需动态校验权限！自行检查！");
            }
        };
    }

    private void showMissingPermissionDialog() {
        // Cancel tells the user to enable the permission in settings and closes the screen,
        // because the crop writes to external storage. The positive button opens the app's
        // settings page and leaves this screen open.
        new AlertDialog.Builder(EditInfoActivity.this).setTitle("提示")
                .setMessage("缺少读取sd卡权限")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ToastCoustom.show("请前往设置开启读取数据权限!");
                        finish();
                    }
                })
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionsManager.startAppSettings(getApplicationContext());
                    }
                })
                .create()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        mPermissionsManager
                .recheckPermissions(requestCode, permissions,
                        grantResults);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SelectPicsActivity.CAMERA_WITH_DATA: { //拍照
                // A camera shot that did not return RESULT_OK yields nothing to crop. The photo is
                // read from the file SelectPicsActivity reports as its current photo, not from
                // data, which is why data is not checked on this path.
                if (resultCode != RESULT_OK) {
                    break;
                }
                String path = SelectPicsActivity.getmCurrentPhotoFile().getAbsolutePath();
                // Before cropping, the picture is rotated by the correction angle BaseUtil derives
                // from the file, and the crop then starts from the rotated copy's path.
                String newPath = BaseUtil.rotatePicture(path, BaseUtil.parsePictureCorrectionRotation(path), true);
                Uri mImageCaptureUri = Uri.fromFile(new File(newPath));
                beginCrop(mImageCaptureUri);
                break;
            }
            case SelectPicsActivity.PHOTO_PICKED_WITH_DATA: //从相册选
                // Gallery picks arrive in data; a null data, such as when nothing was picked,
                // skips the crop.
                if (data != null) {
                    String temp = SelectPicsActivity.getNoCropPath(EditInfoActivity.this, data);
                    String noCropNewPath = BaseUtil.rotatePicture(temp, BaseUtil.parsePictureCorrectionRotation(temp), true);
                    Uri mImageCaptureUri = Uri.fromFile(new File(noCropNewPath));
                    beginCrop(mImageCaptureUri);
                }
                break;

            case Crop.REQUEST_CROP:
                // Both the camera and gallery paths end in a Crop request, and its result is
                // handled here.
                handleCrop(resultCode, data);
                break;
        }
    }

    /**
     * Path of the last successful crop. It stays empty until a crop succeeds, and the save branch
     * refuses to run while it is empty.
     */
    private String imgPath = "";

    private void beginCrop(Uri source) {
        // Every crop writes to one fixed file under external storage, so each new crop replaces
        // the previous head picture on disk. The file is created first if it is missing, and a
        // failure to create it is only logged.
        String path = Environment.getExternalStorageDirectory() + "/DCIM/Camera/head.jpg";
        if (!new File(path).exists()) {
            try {
                new File(path).createNewFile();
            } catch (IOException e) {
                Log.e("zw", e.toString());
                e.printStackTrace();
            }
        }
        Uri destination = Uri.fromFile(new File(path));
        // The crop area is forced square, and start(this) returns the result here under
        // Crop.REQUEST_CROP.
        Crop.of(source, destination).asSquare().start(this);
    }

    private void handleCrop(int resultCode, Intent result) {
        // On success, the output path becomes imgPath, the value the save upload reads. On
        // Crop.RESULT_ERROR the error message is shown. Any other result, such as a cancel, leaves
        // the previous imgPath unchanged.
        if (resultCode == RESULT_OK) {
            imgPath = Crop.getOutput(result).getPath();
            setImageToHeadView(result);
            Log.e("zw", "111111");
        } else if (resultCode == Crop.RESULT_ERROR) {
            ToastCoustom.show(Crop.getError(result).getMessage());
            Log.e("lfq", Crop.getError(result).getMessage());
        }
    }

    private void setImageToHeadView(Intent intent) {
        Bundle extras = intent.getExtras();
        // The head view is refreshed from imgPath only when the result Intent carries extras.
        // Without extras, imgPath is still set but the new picture is not shown.
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            headIcon.setImageURI(Uri.fromFile(new File(imgPath)));

        }
    }

}
