package com.calroro.samsung.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calroro.samsung.R;
import com.calroro.samsung.data.model.Font;
import com.calroro.samsung.ui.base.BaseFragment;
import com.calroro.samsung.utils.LOG;
import com.calroro.samsung.utils.PackageUtils;
import com.calroro.samsung.utils.typeparser.TTFFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class FontMessageFragment extends BaseFragment {

	public static final String EXTRA_FONT = "extra_font";

	private Font mCurrentFont;
	private View mRootView;

	@BindView(R.id.tv_font_size)
	TextView tvFontSize;
	@BindView(R.id.tv_font_tags)
	TextView tvFontTags;
	@BindView(R.id.tv_font_uploadname)
	TextView tvFontUploadname;
	@BindView(R.id.tv_font_copyright)
	TextView tvFontCopyright;

	public static FontMessageFragment newInstance(Font font) {
		Bundle args = new Bundle();
		args.putSerializable(EXTRA_FONT, font);
		FontMessageFragment fragment = new FontMessageFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Replaces the shown font and writes to the views directly, so it must only be called after
	 * onCreateView has bound them.
	 */
	public void setupData(Font font) {
		mCurrentFont = font;
		if (mCurrentFont != null) {
			// Integer division truncates: 204800 bytes shows "200KB", while 1500 bytes shows
			// "1KB".
			tvFontSize.setText(mCurrentFont.getFontSize() / 1024 + "KB"); // bytes to KB
			tvFontUploadname.setText(mCurrentFont.getUploaderName());
			showFontInfo(mCurrentFont.getFontreviewThumbnailPath());

			StringBuilder sb = new StringBuilder();
			// Each tag gets a trailing separator, so ["Serif", "Bold"] becomes "Serif; Bold; ".
			for (String tag : mCurrentFont.getFontStyle())
				sb.append(tag).append("; ");
			tvFontTags.setText(sb.toString());
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mCurrentFont = (Font) getArguments().getSerializable(EXTRA_FONT);
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The root view is inflated once and reused when the view is recreated. It is detached
		// from any previous parent before being returned, and the views are rebound each time.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.fragment_font_info, container, false);
		}
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if (parent != null) {
			parent.removeView(mRootView);
		}
		ButterKnife.bind(this, mRootView);
		return mRootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		if (mCurrentFont != null) {
			tvFontSize.setText(mCurrentFont.getFontSize() / 1024 + "KB"); // bytes to KB
			tvFontUploadname.setText(mCurrentFont.getUploaderName());
			showFontInfo(mCurrentFont.getFontreviewThumbnailPath());

			StringBuilder sb = new StringBuilder();
			for (String tag : mCurrentFont.getFontStyle())
				sb.append(tag).append("; ");
			tvFontTags.setText(sb.toString());
		}
	}

	private void showFontInfo(final String fontPath) {
		// Post to the current thread's looper so the notice is read after the views are set up
		new Handler().post(new Runnable() {
			@Override public void run() {
				// The screen may have been left before this runs.
				if (getActivity() == null) {
					return;
				}
				// Read the copyright notice from the installed font package or the local font file
				try {
					// When the package is installed, its assets take priority over fontPath.
					if (PackageUtils.isPackageInstalled(getActivity(), mCurrentFont.getFontPackage())) {
						try {
							// A context for the font package gives access to that package's assets
							// folder.
							Context context = getActivity().createPackageContext(mCurrentFont.getFontPackage(),
									Context.CONTEXT_IGNORE_SECURITY);
							String[] fileList = context.getAssets().list("fonts");
							for (String fileName : fileList) {
								if (fileName.endsWith(".ttf")) {
									LOG.e(fileName);
									InputStream is = context.getAssets().open("fonts/" + fileName);
									TTFFile ttfFile = TTFFile.open(is);
									is.close();
									tvFontCopyright.setText(ttfFile.getNotice());
									// Only the first .ttf file found is parsed.
									break;
								}
							}
						} catch (PackageManager.NameNotFoundException | IOException e) {
							e.printStackTrace();
						}
					} else {
						// fontPath is the cache path that the Font setter derived from the
						// thumbnail value.
						TTFFile ttfFile = TTFFile.open(new File(fontPath));
						tvFontCopyright.setText(ttfFile.getNotice());
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
