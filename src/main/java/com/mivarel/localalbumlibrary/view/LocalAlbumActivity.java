/*
 * Hosts a three-column grid for picking local images. It shows a progress dialog, then gets a
 * LocalAlbumModel: it reuses the one cached in LocalAlbumContextHolder unless its data is
 * recycled, and otherwise builds and initialises a new one. It hands the model to
 * LocalAlbumAdapter once the handler hears that loading is done. Selections live in the model, the
 * adapter and the preview screen change them, and onUpdateCount keeps the preview and send buttons
 * in step. Camera shots go through model.updateFromCamera and report back via onUpdate or
 * onUpdateError, while the send path returns the checked items as the activity result.
 */
package com.mivarel.localalbumlibrary.view;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.mivarel.localalbumlibrary.R;
import com.mivarel.localalbumlibrary.core.AlbumMode;
import com.mivarel.localalbumlibrary.core.LocalAlbumContextHolder;
import com.mivarel.localalbumlibrary.core.LocalAlbumModel;
import com.mivarel.localalbumlibrary.core.LocalAlbumSetting;
import com.mivarel.localalbumlibrary.core.LocalFile;
import com.mivarel.localalbumlibrary.core.OnCategorySelectListener;
import com.mivarel.localalbumlibrary.core.OnRecyclerItemCLickLIstener;
import com.mivarel.localalbumlibrary.core.PhotoTypeEnum;
import com.mivarel.localalbumlibrary.core.PreviewBackType;
import com.mivarel.localalbumlibrary.utils.ScreenUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public class LocalAlbumActivity extends FragmentActivity implements OnCategorySelectListener, LocalAlbumModel.LocalAlbumDataListener, View.OnClickListener {
    /*
    * Constants
    * */
    //触发预览activity
    private static final int REQUESTCODE_PREVIEW = 0x8;
    //触发照相机activity
    private static final int REQUEST_CODE_CAMERA = 0x10;
    /**
     * Intent extra keys read in onCreate and the handler: album mode (a Serializable AlbumMode),
     * the selection limit (int), whether to open the camera right after loading (boolean), and a
     * Serializable ArrayList of LocalFile picked earlier. RESULTKEY_LOCALALBUM is the key under
     * which the chosen list is returned.
     */
    public static final String REQUESTKEY_ALBUMMODE = "requestkey_albummode";
    public static final String REQUESTKEY_MAXSELECTEDCOUNT = "requestkey_maxselectedcount";
    public static final String REQUESTKEY_FORCAMERA = "requestkey_forcamera";
    public static final String REQUESTKEY_SELECTEDITEM = "requestkey_selecteditem";
    public static final String RESULTKEY_LOCALALBUM = "resultkey_localalbum";

    /*
    * UI
    * */
    private TextView sendButton;
    private TextView previewButton;
    private LinearLayout category_dialog;
    private RecyclerView recyclerview;
    private CategoryDialog dialog;
    private LocalAlbumAdapter adapter;
    private LocalAlbumProgressDialog progressDialog;
    /*
    * Logic
    * */
    private String currentFolderName;
    private LocalAlbumModel model;
    /**
     * Receives the load-finished signal. When the cached model is reused, onCreate posts what 1
     * directly. The model is handed this handler in init, and the retry in onUpdateError calls
     * init with 0.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A message can arrive after finish() has been called, so it is dropped rather than
            // touching the views of a closing activity.
            if (isFinishing()) {
                return;
            }
            if (msg.what == 1 || msg.what == 0) {
                //添加前面选择过的图片到该MODEL
                if (getIntent().hasExtra(REQUESTKEY_SELECTEDITEM)) {
                    // Picks passed in by the caller are merged into the model's checked set before
                    // the first count update, so the buttons and checkboxes reflect them.
                    ArrayList<LocalFile> items = (ArrayList<LocalFile>) getIntent().getSerializableExtra(REQUESTKEY_SELECTEDITEM);
                    model.addCheckedItem(items);
                }
                onUpdateCountListener.onUpdateCount();
                // The click listener uses currentFolderName both to look up the tapped item and to
                // decide the index shift, so every refresh resets it to the whole album to match
                // the list given to the adapter.
                currentFolderName = LocalAlbumModel.ALL;
                adapter.setModel(model);
                dismissProgressDialog();
            }
            if (msg.what == 1) {
                // Opening the camera right away is limited to what 1, so a refresh with what 0
                // never launches it.
                if (getIntent().getBooleanExtra(REQUESTKEY_FORCAMERA, false)) {
                    takePhotoForResult();

                }
            }
        }
    };
    private LocalAlbumAdapter.OnUpdateCountListener onUpdateCountListener = new LocalAlbumAdapter.OnUpdateCountListener() {
        @Override
        public void onUpdateCount() {
            // With nothing checked, both buttons are disabled and show bare labels. Otherwise they
            // show counts: for example, 2 checked with a limit of 6 gives 预览(2) and 发送(2/6).
            if (model.getCheckedItems().size() == 0) {
                previewButton.setEnabled(false);
                sendButton.setEnabled(false);
                previewButton.setText("预览");
                sendButton.setText("发送");
            } else {
                previewButton.setEnabled(true);
                sendButton.setEnabled(true);
                previewButton.setText("预览" + "(" + model.getCheckedItems().size() + ")");
                sendButton.setText("发送" + "(" + model.getCheckedItems().size() + "/" + LocalAlbumSetting.MAXCHECKITEMNUM + ")");
            }
        }
    };

    private OnRecyclerItemCLickLIstener onItemClickListener = new OnRecyclerItemCLickLIstener() {
        @Override
        public void onItemClick(View view, int position, Object... obj) {

            // The position indexes the list of the folder now shown. A take-photo tile opens the
            // camera instead of the preview.
            if (PhotoTypeEnum.TAKEPHOTO == model.getFolder(currentFolderName).get(position).getPhotoType()) {
                //点击的是拍照
                takePhotoForResult();
            } else {
                // In the ALL folder the index passed to the preview is one less than the adapter
                // position, so position 4 opens index 3. Other folders pass the position
                // unchanged.
                int trueIndex = LocalAlbumModel.ALL.equals(currentFolderName) ? (position - 1) : position;
                startPreviewAc(trueIndex, currentFolderName);
            }
        }
    };

    private void takePhotoForResult() {

        // The limit is checked before launching the camera because a new shot would join the
        // selection. With a limit of 6 and 6 items checked, only a toast is shown.
        if (null != model && model.getCheckedItems().size() >= LocalAlbumSetting.MAXCHECKITEMNUM) {
            Toast.makeText(LocalAlbumActivity.this, "选择的图片不能大于" + LocalAlbumSetting.MAXCHECKITEMNUM + "张!", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera is told to write its image to the file path the model supplies. On
            // RESULT_OK the model is asked to refresh through updateFromCamera.
            Uri imageUri = Uri.fromFile(new File(model.getNowCameraImgPath()));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("localAlbum", "onCreate");
        setContentView(R.layout.local_album_layout);
        ScreenUtils.setStatusBarColor(this, Color.parseColor("#313237"));
        progressDialog = new LocalAlbumProgressDialog(this);
        // The dialog can't be closed by touching outside it. It stays until the handler, onUpdate
        // or onUpdateError dismisses it.
        progressDialog.setCanceledOnTouchOutside(false);
        showProgressDialog();
        //init view
        category_dialog = (LinearLayout) findViewById(R.id.category_dialog);
        sendButton = (TextView) findViewById(R.id.sendButton);
        previewButton = (TextView) findViewById(R.id.preview);
        sendButton.setOnClickListener(this);
        previewButton.setOnClickListener(this);
        //点击选中类别
        findViewById(R.id.bootom_controller).setOnClickListener(this);
        findViewById(R.id.category).setOnClickListener(this);

        //init recyclerview
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerview.setLayoutManager(layoutManager);
        adapter = new LocalAlbumAdapter();
        adapter.setOnRecyclerItemCLickLIstener(onItemClickListener);
        adapter.setOnUpdateCountListener(onUpdateCountListener);
        recyclerview.setAdapter(adapter);
        // The limit is written to a static field of LocalAlbumSetting, so it stays in force for
        // later screens until another intent sets it. It is set before the model is built or
        // reused.
        if (getIntent().hasExtra(REQUESTKEY_MAXSELECTEDCOUNT)) {
            LocalAlbumSetting.MAXCHECKITEMNUM = getIntent().getIntExtra(REQUESTKEY_MAXSELECTEDCOUNT, 6);
        }
        initImageLoader();
        // A cached model whose data is not recycled is reused without reloading, and the handler
        // is signalled directly. Otherwise a new model is built, using the intent's AlbumMode if
        // given, then initialised with the handler and cached for later launches.
        if (null != LocalAlbumContextHolder.getIns().getModel() && !LocalAlbumContextHolder.getIns().getModel().isDataRecycled()) {
            model = LocalAlbumContextHolder.getIns().getModel();
            model.setLocalAlbumDataListener(this);
            handler.sendEmptyMessage(1);
        } else {
            if (getIntent().hasExtra(REQUESTKEY_ALBUMMODE)) {
                model = new LocalAlbumModel(this, (AlbumMode) getIntent().getSerializableExtra(REQUESTKEY_ALBUMMODE));
            } else {
                model = new LocalAlbumModel(this);
            }
            model.setLocalAlbumDataListener(this);
            model.init(handler);
            LocalAlbumContextHolder.getIns().setModel(model);
        }
    }

    private void initImageLoader() {
        // Queue order and thread pool size come from LocalAlbumSetting, with threads at normal
        // priority.
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this)
                .tasksProcessingOrder(LocalAlbumSetting.QUEUETYPE)
                .threadPoolSize(LocalAlbumSetting.THRADPOOLSIZE).threadPriority(Thread.NORM_PRIORITY);
        ImageLoader.getInstance().init(builder.build());
    }

    @Override
    public void onClick(View v) {
        if (R.id.category == v.getId()) {
            // The category dialog is built lazily with the current model and then reused. onUpdate
            // clears it so the next tap rebuilds it.
            if (dialog == null) {
                dialog = new CategoryDialog(category_dialog, LocalAlbumActivity.this, model);
            }
            if (dialog.isShowing()) {
                dialog.dismiss();
            } else {
                dialog.show();
            }
        } else if (R.id.preview == v.getId()) {
            // The selection preview opens at index 0 with no folder extra, and nothing happens
            // when no item is checked.
            if (!model.getCheckedItems().isEmpty()) {
                startPreviewAc(0, null);
            }
        } else if (R.id.backward == v.getId()) {
            finish();
        } else if (R.id.sendButton == v.getId()) {
            //发送
            setBackAndFinish();
        }
    }

    /**
     * 启动预览页
     *
     * @param position
     * @param name
     */
    public void startPreviewAc(int position, String name) {
        Intent intent = new Intent(LocalAlbumActivity.this, LocalPreviewActivity.class);
        intent.putExtra("extra_position", position);
        // The folder extra is left out for a null or empty name, which is how the selection
        // preview is launched.
        if (null != name && !name.isEmpty()) {
            intent.putExtra("extra_folder", name);
        }
        startActivityForResult(intent, REQUESTCODE_PREVIEW);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("localAlbum", "onActivityResult");
        // Only preview results that carry extra_backtype are acted on. The count is refreshed
        // first because the preview may have changed the checked set. Then UPDATE redraws the
        // grid, and SEND returns the selection at once.
        if (resultCode == RESULT_OK && requestCode == REQUESTCODE_PREVIEW) {
            if (null != data && data.hasExtra("extra_backtype")) {
                onUpdateCountListener.onUpdateCount();
                PreviewBackType type = (PreviewBackType) data.getSerializableExtra("extra_backtype");
                if (type == PreviewBackType.UPDATE) {
                    adapter.notifyDataSetChanged();
                } else if (type == PreviewBackType.SEND) {
                    setBackAndFinish();
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CAMERA) {
            // The progress dialog stays up until the model reports back through onUpdate or
            // onUpdateError.
            showProgressDialog();
            model.updateFromCamera();
        }
    }

    private void setBackAndFinish() {
        Intent intent = new Intent();
        // The checked list is put as an ArrayList so it travels as a Serializable extra, and the
        // caller reads it under RESULTKEY_LOCALALBUM.
        intent.putExtra(RESULTKEY_LOCALALBUM, (Serializable) ArrayList.class.cast(model.getCheckedItems()));
        setResult(RESULT_OK, intent);
        finish();
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void showProgressDialog() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open category dialog, and leaves the activity only when no dialog
        // is showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onSelected(String fileName) {
        currentFolderName = fileName;
        // The chosen name both selects the adapter's list from the model's category map and
        // becomes the label of the category button.
        adapter.setDatas(fileName);
        dialog.dismiss();
        TextView.class.cast(findViewById(R.id.category)).setText(fileName);
    }

    @Override
    protected void onDestroy() {
        Log.d("localAlbum", "onDestroy");
        model.clear();
        dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    public void onUpdate() {
        Log.d("localAlbum", "onUpdate");
        dismissProgressDialog();
        adapter.notifyDataSetChanged();
        // Dropping the dialog makes onClick build a new one from the refreshed model on the next
        // tap.
        dialog = null;
        onUpdateCountListener.onUpdateCount();
    }

    @Override
    public void onUpdateError(Exception e) {
        Log.d("localAlbum", "onUpdateError");
        dismissProgressDialog();
        // Only a NullPointerException triggers a reload. The album mode is reapplied from the
        // intent, the listener is reattached, and init is called with 0 before the model is cached
        // again.
        if (e instanceof NullPointerException) {
            if (getIntent().hasExtra(REQUESTKEY_ALBUMMODE)) {
                model.setAlbumMode((AlbumMode) getIntent().getSerializableExtra(REQUESTKEY_ALBUMMODE));
            }
            model.setLocalAlbumDataListener(this);
            model.init(handler, 0);
            LocalAlbumContextHolder.getIns().setModel(model);
        }
    }

    @Override
    public void onInitComplete() {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d("localAlbum", "onSaveInstanceState");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.d("localAlbum", "onRestoreInstanceState");
    }
}
