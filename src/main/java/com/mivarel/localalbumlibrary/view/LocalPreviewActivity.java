/*
 * Full-screen preview screen that takes the shared album model from LocalAlbumContextHolder and
 * hands a list of files to LocalPreviewControlPanle, which draws the pager and the selection
 * controls. The list is a named folder's files when the folder extra is present, and otherwise the
 * currently checked items, opened at the position extra. Leaving the screen reports back to the
 * caller through the result intent: the send button returns SEND, and back returns UPDATE only
 * when the panel saw a checkbox change.
 */
package com.mivarel.localalbumlibrary.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.mivarel.localalbumlibrary.R;
import com.mivarel.localalbumlibrary.core.LocalAlbumContextHolder;
import com.mivarel.localalbumlibrary.core.LocalAlbumModel;
import com.mivarel.localalbumlibrary.core.LocalFile;
import com.mivarel.localalbumlibrary.core.PreviewBackType;
import com.mivarel.localalbumlibrary.utils.ScreenUtils;

import java.util.List;

public class LocalPreviewActivity extends FragmentActivity {
    public static final String EXTRA_FOLDER = "extra_folder";
    public static final String EXTRA_POSITION = "extra_position";
    public static final String EXTRA_BACKTYPE = "extra_backtype";

    private LocalPreviewControlPanle controlPanle;
    private int position;
    private LocalAlbumModel model;
    private String currentFolder;
    private List<LocalFile> datas;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_preview_layout);
        ScreenUtils.setStatusBarColor(LocalPreviewActivity.this, Color.parseColor("#313237"));
        model = LocalAlbumContextHolder.getIns().getModel();
        // Defaults to the first item when the caller passes no position, and it indexes the list
        // handed to the panel.
        position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        findViewById(R.id.backward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.sendButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBackIntent(PreviewBackType.SEND);
                finish();
            }
        });
        if(getIntent().hasExtra(EXTRA_FOLDER)) {
            currentFolder = getIntent().getStringExtra(EXTRA_FOLDER);
        }
        // Without a model no panel is built, so the screen shows no items and a back press never
        // reports UPDATE.
        if (model != null) {
            controlPanle = new LocalPreviewControlPanle(findViewById(R.id.preview_container));
            if (currentFolder != null) {
                controlPanle.setPreviewItems(model, model.getFolder(currentFolder), position);
            } else {
                controlPanle.setPreviewItems(model, model.getCheckedItems(), position);
            }
        }
    }

    /**
     * Stores the back type under EXTRA_BACKTYPE. Both callers run this just before the activity
     * finishes, so the caller receives it in onActivityResult.
     */
    private void setBackIntent(PreviewBackType type) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_BACKTYPE, type);
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void onBackPressed() {
        // When nothing changed no result is set, so the caller gets the default RESULT_CANCELED.
        if (controlPanle != null && controlPanle.isUpdateFlag()) {
            setBackIntent(PreviewBackType.UPDATE);
        }
        super.onBackPressed();
    }
}
