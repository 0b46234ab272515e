/*
 * Shows the current user's private photos in a four-column grid and lets them add, delete and
 * price them. Network work goes to PhotoPresenter, and the fragment reacts through its PhotoView
 * callbacks. initView creates the shared photos list, attaches a PhotoAdapter and requests the
 * "private" list, which onPhotosLoaded fills. Adding a photo runs a permission check, then the
 * picture selector, then onActivityResult, which uploads compressed JPEG or PNG paths.
 * showEditMode swaps in a PhotoEditAdapter over the same list, and its selection drives the price
 * dialog and delete in onClick. After a delete or a price change, the hosting MyPhotoActivity is
 * notified.
 */
package com.solrevo.chat.ui.person;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.solrevo.chat.R;
import com.solrevo.chat.common.PrefHelper;
import com.solrevo.chat.common.UserSession;
import com.solrevo.chat.common.base.BaseFragment;
import com.solrevo.chat.common.base.Presenter;
import com.solrevo.chat.data.response.PhotoResponse;
import com.solrevo.chat.ui.person.adapter.PhotoAdapter;
import com.solrevo.chat.ui.person.adapter.PhotoEditAdapter;
import com.solrevo.chat.ui.person.presenter.PhotoPresenter;
import com.solrevo.chat.ui.person.view.PhotoView;
import com.solrevo.chat.util.Dialog.LoadingDialog;
import com.solrevo.chat.util.Dialog.OptionPickerDialog;
import com.solrevo.chat.util.ToastUtil;

import io.rong.imkit.utilities.PermissionCheckUtil;

import java.util.ArrayList;
import java.util.List;

public class PrivatePhotoFragment extends BaseFragment implements View.OnClickListener, PhotoView {

    private RecyclerView recyclerView;

    private LinearLayout settingLayout;
    private TextView postageText;
    private TextView deleteText;

    /**
     * Request code passed to the permission request and matched in onRequestPermissionsResult. The
     * public fragment uses 101, so each fragment reacts only to its own request.
     */
    private static final int PERMISSION_REQUEST_CODE = 102;

    /**
     * One list shared by reference with both adapters and changed in place by the load, delete and
     * price callbacks. It is recreated in initView, so it is null before that runs.
     */
    private List<PhotoResponse.PhotolistBean> photos;

    private PhotoAdapter photoAdapter;
    private PhotoEditAdapter editAdapter;

    /**
     * Kept so that showBrowseMode and releaseView can dismiss it. It is replaced each time the
     * price button is pressed and set to null only by those two methods.
     */
    private OptionPickerDialog priceDialog;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    protected PhotoPresenter newPresenter() {
        return new PhotoPresenter();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_private_photo, container, false);

        recyclerView = view.findViewById(R.id.recyclerview);

        settingLayout = view.findViewById(R.id.ll_setting);
        postageText = view.findViewById(R.id.tv_set_postage);
        deleteText = view.findViewById(R.id.tv_delete);

        // Four columns scrolling vertically; this one manager serves both adapters, which are
        // swapped on the same view.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 4);
        mLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);

        postageText.setOnClickListener(this);
        deleteText.setOnClickListener(this);

        return view;
    }

    @Override
    protected void initView() {
        // The loading state stays until onPhotosLoaded or showError switches the state view to
        // content.
        stateView.showLoading();

        photos = new ArrayList<>();

        // If the adapter survived from an earlier view, setData points it at the fresh list,
        // because later callbacks change only the new list.
        if (photoAdapter == null){
            photoAdapter = new PhotoAdapter(getContext(), photos);
        }
        else {
            photoAdapter.setData(photos);
        }
        recyclerView.setAdapter(photoAdapter);
        photoAdapter.setOnAddPhotoListener(new PhotoAdapter.OnAddPhotoListener() {
            @Override
            public void onAddPhotoClicked() {
                String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                };
                // With both permissions already held the picker opens at once; otherwise
                // onRequestPermissionsResult opens it after the request returns.
                if (PermissionCheckUtil.checkPermissions(getContext(), permissions)) {
                    openPhotoPicker();
                }
                else {
                    PermissionCheckUtil.requestPermissions(PrivatePhotoFragment.this, permissions, PERMISSION_REQUEST_CODE);
                }
            }
        });

        ((PhotoPresenter) presenter).loadPhotos(UserSession.getInstance().getUserId(), "private");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Rechecks the current permission state for the requested names instead of reading
            // grantResults, so the picker opens only when both permissions are actually held.
            if (PermissionCheckUtil.checkPermissions(getContext(), permissions)){
                openPhotoPicker();
            }
            else {
                PermissionCheckUtil.showRequestPermissionFailedAlter(getContext(), "不开启权限无法正常使用");
            }
        }
    }

    // the result arrives in onActivityResult with request code 188
    private void openPhotoPicker() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(2)
                .n(true)
                .j(true)
                .a(false)
                .forResult(188);
    }

    /**
     * Switches to selection mode by showing the setting bar and placing a PhotoEditAdapter over
     * the same list. The null checks turn a call made before createView into a no-op. photos is
     * passed again because initView may have replaced the list the edit adapter was built with.
     */
    public void showEditMode() {
        if (settingLayout != null && recyclerView != null){
            settingLayout.setVisibility(View.VISIBLE);
            if (editAdapter == null){
                editAdapter = new PhotoEditAdapter(getContext(), photos);
            }
            else {
                editAdapter.setData(photos);
            }

            recyclerView.setAdapter(editAdapter);
        }
    }

    /**
     * Reverses showEditMode and also closes any open price dialog, so no price choice stays on
     * screen after edit mode is left.
     */
    public void showBrowseMode() {
        if (settingLayout != null && recyclerView != null){
            settingLayout.setVisibility(View.GONE);
            if (photoAdapter == null){
                photoAdapter = new PhotoAdapter(getContext(), photos);
            }
            else {
                photoAdapter.setData(photos);
            }
            recyclerView.setAdapter(photoAdapter);
            if (priceDialog != null && priceDialog.isShowing()) {
                priceDialog.dismiss();
                priceDialog = null;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Selection is read from the edit adapter, because both buttons sit in the setting bar,
        // which is visible only in edit mode.
        final List<PhotoResponse.PhotolistBean> selected = editAdapter.getSelectedPhotos();
        switch (v.getId()) {
            case R.id.tv_set_postage:
                if (selected.size() == 0) {
                    ToastUtil.show(getContext(), "你还没有选择照片哟");
                    return;
                }
                priceDialog = new OptionPickerDialog(getContext(), 1.0f, Gravity.CENTER);
                priceDialog.setIcon(R.drawable.prompt_icon3);
                priceDialog.setTitle("私密照片的资费");
                // price options: free, then 5 to 100 in steps of 5
                List<String> data = new ArrayList<>();
                data.add("免费");
                for (int i = 5; i <= 100; i += 5) {
                    data.add(i + "聊币");
                }
                // 21 options in all: index 0 is the free entry, and indexes 1 to 20 are 5 to 100.
                priceDialog.setOptions(data, 1);
                priceDialog.setPickerListener(new OptionPickerDialog.PickerListener() {
                    @Override
                    public void onCancel() {
                        priceDialog.dismiss();
                    }

                    @Override
                    public void ok() {
                        // Turns the chosen label into the price string sent to the presenter. For
                        // example, "15聊币" becomes "15", and the free entry becomes "0".
                        String text = priceDialog.getSelected();
                        text = text.replace("聊币", "");
                        if (text.equals("免费")) {
                            text = "0";
                        }
                        ((PhotoPresenter) presenter).setPhotoPrice(selected, text);
                        priceDialog.dismiss();
                    }
                });
                priceDialog.show();

                break;
            case R.id.tv_delete:
                if (selected.size() == 0) {
                    ToastUtil.show(getContext(), "你还没有选择照片哟");
                    return;
                }
                ((PhotoPresenter) presenter).deletePhotos(selected);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 188: {
                // This local name shadows the photos field; these are picker results, not the
                // loaded list.
                List<LocalMedia> photos = PictureSelector.obtainMultipleResult(data);
                List<String> filePaths = new ArrayList<>();
                String imgPath = null;
                for (LocalMedia media :
                        photos) {
                    imgPath = media.getPath();
                    // Each case variant is listed separately, so ".jpg" and ".JPG" pass. A path
                    // ending in ".Jpg" or ".gif" shows the unsupported-type toast and is skipped,
                    // and the loop continues with the next item.
                    if (imgPath.endsWith(".png") || imgPath.endsWith(".PNG")
                            || imgPath.endsWith(".jpeg") || imgPath.endsWith(".JPEG")
                            || imgPath.endsWith(".jpg") || imgPath.endsWith(".JPG")) {
                        // The extension is tested on media.getPath(), but the path sent for upload is
                        // media.getCompressPath(), and it is added only when media.isCompressed() is true.
                        if (media.isCompressed())
                            filePaths.add(media.getCompressPath());
                    } else {
                        ToastUtil.show(getContext(), "存在暂不支持图片类型");
                    }
                }
                // If no path qualified, no loading dialog is shown and nothing is uploaded.
                // Otherwise the dialog stays up; the shown callbacks that close it are
                // onMorePhotosLoaded and showError.
                if (filePaths.size() == 0) {
                    ToastUtil.show(getContext(), "您还没有选择图片");
                    return;
                }
                LoadingDialog.show(getContext());
                ((PhotoPresenter) presenter).uploadPhotos(filePaths, "private");
                break;
            }
        }
    }

    @Override
    public void releaseView() {
        // Dismisses an open price dialog so it is not left on screen once the fragment's view is
        // released.
        if (priceDialog != null && priceDialog.isShowing()) {
            priceDialog.dismiss();
            priceDialog = null;
        }
    }

    @Override
    public void showError(String msg) {
        // Closes both loading indicators, the upload dialog and the first-load state view,
        // whichever is active, before showing the message.
        LoadingDialog.dismiss(getContext());
        stateView.showContent();
        ToastUtil.show(getContext(), msg);
    }

    @Override
    public void onPhotoChanged(PhotoResponse.PhotolistBean photo) {

    }

    @Override
    public void onPhotosDeleted(List<PhotoResponse.PhotolistBean> deletedPhotos) {
        // removeAll matches items using PhotolistBean's equals. Because the same list backs both
        // adapters, setData refreshes whichever adapters exist.
        photos.removeAll(deletedPhotos);
        if (photoAdapter != null) {
            photoAdapter.setData(photos);
        }
        if (editAdapter != null) {
            editAdapter.setData(photos);
        }
        // Returns to browse mode after a delete, which hides the setting bar and closes any price
        // dialog.
        showBrowseMode();
        ToastUtil.show(getContext(), "删除成功");

        // The stored "sex" preference picks the activity hook: "1" calls onFemalePhotosChanged,
        // and any other value calls onMalePhotosChanged. The host activity must be a
        // MyPhotoActivity, or the cast throws.
        if (PrefHelper.getString("sex").equals("1")){
            ((MyPhotoActivity) getActivity()).onFemalePhotosChanged();
        }
        else {
            ((MyPhotoActivity) getActivity()).onMalePhotosChanged();
        }
    }

    @Override
    public void onPhotosLoaded(PhotoResponse photoResponse) {
        stateView.showContent();
        // A null or empty response keeps the current list. Otherwise the list is refilled in
        // place, so both adapters keep the same reference.
        if (photoResponse != null && photoResponse.getPhotolist() != null && photoResponse.getPhotolist().size() > 0){
            photos.clear();
            photos.addAll(photoResponse.getPhotolist());

            photoAdapter.setData(photos);
        }
    }

    @Override
    public void onMorePhotosLoaded(PhotoResponse photoResponse) {
        LoadingDialog.dismiss(getContext());
        // Appends instead of replacing and accepts an empty list; it also closes the loading
        // dialog shown for uploads.
        if (photoResponse != null && photoResponse.getPhotolist() != null){
            photos.addAll(photoResponse.getPhotolist());

            photoAdapter.setData(photos);
        }
    }

    @Override
    public void onPriceSet(List<PhotoResponse.PhotolistBean> changed, String price) {
        for (PhotoResponse.PhotolistBean photo :
                photos) {
            for (PhotoResponse.PhotolistBean changedPhoto :
                    changed) {
                // Each selected photo is matched by picid, so n photos and m selected take n×m
                // comparisons. The fragment stays in its current mode, unlike after a delete.
                if (photo.getPicid().equals(changedPhoto.getPicid())) {
                    photo.setPrice(price);
                }
            }
        }

        photoAdapter.setData(photos);
        ToastUtil.show(getContext(), "设置成功");

        if (PrefHelper.getString("sex").equals("1")){
            ((MyPhotoActivity) getActivity()).onFemalePhotosChanged();
        }
        else {
            ((MyPhotoActivity) getActivity()).onMalePhotosChanged();
        }
    }

    @Override
    public void onCountChanged(int count) {

    }

    @Override
    public void onEmpty() {

    }
}
