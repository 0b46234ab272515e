/*
 * Shows the current user's public photos in a four-column grid with add and delete only. Loading,
 * upload and delete go through PhotoPresenter, and its PhotoView callbacks update the shared list.
 * initView builds the list and the PhotoAdapter and requests the "public" photos. Adding a photo
 * runs a permission check, then the picture selector, then onActivityResult, which uploads
 * compressed JPEG or PNG paths. showEditMode swaps in a PhotoEditAdapter and shows the delete
 * button, whose click deletes the selected photos, after which the hosting MyPhotoActivity is
 * notified.
 */
package com.solrevo.chat.ui.person;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.solrevo.chat.util.ToastUtil;

import io.rong.imkit.utilities.PermissionCheckUtil;

import java.util.ArrayList;
import java.util.List;

public class PublicPhotoFragment extends BaseFragment implements View.OnClickListener, PhotoView {

    /**
     * Differs from the private fragment's 102, so each fragment's onRequestPermissionsResult
     * matches only its own request.
     */
    private static final int PERMISSION_REQUEST_CODE = 101;
    private RecyclerView recyclerView;

    private LinearLayout girlRuleLayout;
    private LinearLayout boyRuleLayout;
    private TextView deleteText;

    /**
     * Shared by reference with both adapters and changed in place by callbacks; it is created in
     * initView.
     */
    private List<PhotoResponse.PhotolistBean> photos;

    private PhotoAdapter photoAdapter;
    private PhotoEditAdapter editAdapter;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    protected PhotoPresenter newPresenter() {
        return new PhotoPresenter();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_public_photo, container, false);

        girlRuleLayout = view.findViewById(R.id.ll_girl_rule);
        boyRuleLayout = view.findViewById(R.id.ll_boy_rule);
        recyclerView = view.findViewById(R.id.recyclerview);

        deleteText = view.findViewById(R.id.tv_delete);

        GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 4);
        mLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);

        // A session sex of "1" shows the girl rule panel and hides the boy one; any other value
        // does the reverse. This reads UserSession, while onPhotosDeleted reads PrefHelper.
        if (UserSession.getInstance().getSex().equals("1")) {
            girlRuleLayout.setVisibility(View.VISIBLE);
            boyRuleLayout.setVisibility(View.GONE);
        }
        else {
            girlRuleLayout.setVisibility(View.GONE);
            boyRuleLayout.setVisibility(View.VISIBLE);
        }
        deleteText.setOnClickListener(this);

        return view;
    }

    @Override
    protected void initView() {
        // Stays in the loading state until onPhotosLoaded or showError shows content.
        stateView.showLoading();

        photos = new ArrayList<>();

        // An adapter kept from an earlier view is pointed at the new list, because the callbacks
        // change only that list.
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
                // Opens the picker at once if both permissions are held; otherwise the request
                // result decides.
                if (PermissionCheckUtil.checkPermissions(getContext(), permissions)) {
                    openPhotoPicker();
                }
                else {
                    PermissionCheckUtil.requestPermissions(PublicPhotoFragment.this, permissions, PERMISSION_REQUEST_CODE);
                }
            }
        });

        ((PhotoPresenter) presenter).loadPhotos(UserSession.getInstance().getUserId(), "public");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Checks the current permission state instead of grantResults before opening the
            // picker.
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
     * Edit mode here only reveals the delete button and swaps in the edit adapter. The null checks
     * skip calls made before createView.
     */
    public void showEditMode() {
        if (deleteText != null && recyclerView != null){
            deleteText.setVisibility(View.VISIBLE);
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
     * Hides the delete button and restores the browse adapter over the same list.
     */
    public void showBrowseMode() {
        if (deleteText != null && recyclerView != null){
            deleteText.setVisibility(View.GONE);
            if (photoAdapter == null){
                photoAdapter = new PhotoAdapter(getContext(), photos);
            }
            else {
                photoAdapter.setData(photos);
            }
            recyclerView.setAdapter(photoAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        // Selection comes from the edit adapter, since the delete button is visible only in edit
        // mode.
        List<PhotoResponse.PhotolistBean> selected = editAdapter.getSelectedPhotos();
        if (v.getId() == R.id.tv_delete){
            if (selected.size() == 0) {
                ToastUtil.show(getContext(), "你还没有选择照片哟");
                return;
            }
            ((PhotoPresenter) presenter).deletePhotos(selected);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 188: {
                // This local name shadows the photos field; these are picker results.
                List<LocalMedia> photos = PictureSelector.obtainMultipleResult(data);
                List<String> filePaths = new ArrayList<>();
                String imgPath = null;
                for (LocalMedia media :
                        photos) {
                    imgPath = media.getPath();
                    // Each case variant is listed separately: ".png" and ".PNG" pass, while ".Png"
                    // or ".gif" shows the unsupported-type toast and is skipped.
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
                // With no qualifying path, no loading dialog is shown and no upload starts.
                if (filePaths.size() == 0) {
                    ToastUtil.show(getContext(), "您还没有选择图片");
                    return;
                }
                LoadingDialog.show(getContext());
                ((PhotoPresenter) presenter).uploadPhotos(filePaths, "public");
                break;
            }
        }
    }

    /**
     * Nothing to dismiss, since this fragment opens no price dialog.
     */
    @Override
    public void releaseView() {

    }

    @Override
    public void showError(String msg) {
        // Closes the upload dialog and the first-load state, whichever is active, then shows the
        // message.
        LoadingDialog.dismiss(getContext());
        stateView.showContent();
        ToastUtil.show(getContext(), msg);
    }

    @Override
    public void onPhotoChanged(PhotoResponse.PhotolistBean photo) {

    }

    @Override
    public void onPhotosDeleted(List<PhotoResponse.PhotolistBean> deletedPhotos) {
        // removeAll uses PhotolistBean's equals. Both adapters are refreshed, then showBrowseMode
        // leaves edit mode.
        photos.removeAll(deletedPhotos);
        if (photoAdapter != null) {
            photoAdapter.setData(photos);
        }
        if (editAdapter != null) {
            editAdapter.setData(photos);
        }
        showBrowseMode();
        ToastUtil.show(getContext(), "删除成功");

        // "1" in the stored "sex" preference calls onFemalePhotosChanged, and any other value
        // calls onMalePhotosChanged. The host must be a MyPhotoActivity, or the cast throws.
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
        // A null or empty response leaves the current list. Otherwise the list is refilled in
        // place.
        if (photoResponse != null && photoResponse.getPhotolist() != null && photoResponse.getPhotolist().size() > 0){
            photos.clear();
            photos.addAll(photoResponse.getPhotolist());

            photoAdapter.setData(photos);
        }
    }

    @Override
    public void onMorePhotosLoaded(PhotoResponse photoResponse) {
        LoadingDialog.dismiss(getContext());
        // Appends to the list and closes the upload loading dialog.
        if (photoResponse != null && photoResponse.getPhotolist() != null){
            photos.addAll(photoResponse.getPhotolist());

            photoAdapter.setData(photos);
        }
    }

    @Override
    public void onCountChanged(int count) {

    }

    /**
     * Left empty because this fragment offers no pricing.
     */
    @Override
    public void onPriceSet(List<PhotoResponse.PhotolistBean> changed, String price) {

    }

    @Override
    public void onEmpty() {

    }
}
