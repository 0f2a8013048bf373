/*
 * Screen listing the fonts recorded in the local database. Fonts are loaded into the adapter once
 * during setup. Swiping a row left or right deletes its database entry and list item, then offers
 * an undo snackbar that restores both at the same position. Tapping a row opens
 * FontPreviewActivity for that font.
 */
package com.calroro.samsung.ui;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calroro.samsung.R;
import com.calroro.samsung.adapter.DownloadedListAdapter;
import com.calroro.samsung.data.db.DBProxy;
import com.calroro.samsung.data.model.Font;
import com.calroro.samsung.ui.base.BaseActivity;
import com.calroro.samsung.utils.LOG;

import java.util.List;

public class DownloadedActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recycler_list)
    RecyclerView mRecyclerView;

    DownloadedListAdapter mAdapter;
    Font mDeleteFont;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloaded);
        // Binding must follow setContentView so the toolbar and list views already exist.
        ButterKnife.bind(this);

        initToolBar();
        setupRecyclerView();
    }

    private void initToolBar() {
        setSupportActionBar(mToolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void setupRecyclerView() {
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter is created before loading so loadDownloadedFonts has somewhere to push the
        // list; it is attached to the RecyclerView afterwards.
        mAdapter = new DownloadedListAdapter(mRecyclerView);
        loadDownloadedFonts();

        mRecyclerView.setAdapter(mAdapter);

        // Drag flags are 0, so only swipes are handled and onMove is never used for reordering.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(
                0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                  RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // Captured as final so the undo click can reinsert at the same index; for example,
                // swiping index 2 of 5 rows leaves 4, and undo puts the font back at index 2.
                final int position = viewHolder.getAdapterPosition();
                mDeleteFont = mAdapter.getList().get(position);
                // The database entry is keyed by font name, and undo re-adds it under the same
                // name.
                DBProxy.deleteFontAuth(mDeleteFont.getFontName());
                mAdapter.getList().remove(position);
                mAdapter.notifyItemRemoved(position);

                //show snackbar for undo
                Snackbar.make(mRecyclerView, String.format(getString(R.string.snack_action_to_delete_font), mDeleteFont.getFontName()), Snackbar.LENGTH_SHORT)
                        .setAction(R.string.snack_action_to_undo, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Restores the database entry before reinserting the row so the
                                // list and storage stay in step.
                                DBProxy.addAuthFonts(mDeleteFont.getFontName(), mDeleteFont);
                                mAdapter.getList().add(position, mDeleteFont);
                                mAdapter.notifyItemInserted(position);
                            }

                        }).show();
            }
        });
        itemTouchHelper.attachToRecyclerView(mRecyclerView);

        mAdapter.setOnItemClickListener(new DownloadedListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Font data, int position) {
                FontPreviewActivity.launch(DownloadedActivity.this, data);
            }

            @Override
            public void onLongItemClick(View view, Font data, int position) {

            }
        });
    }


    private void loadDownloadedFonts() {
        List<Font> fonts = DBProxy.getAllDownloadFontsFromDB();
        // A null or empty result leaves the adapter unchanged; each loaded font is logged through
        // toString.
        if (fonts != null && fonts.size() > 0) {
            for (Font font : fonts)
                LOG.d(font.toString());
            mAdapter.setListNotify(fonts);
        }

    }
}
