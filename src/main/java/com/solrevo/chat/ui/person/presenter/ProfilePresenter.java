package com.solrevo.chat.ui.person.presenter;

import com.solrevo.chat.api.ApiConfig;
import com.solrevo.chat.common.PrefHelper;
import com.solrevo.chat.data.response.UserInfoResponse;
import com.solrevo.chat.ui.mine.presenter.AccountPresenter;
import com.solrevo.chat.ui.person.view.ProfileView;

import java.util.ArrayList;
import java.util.List;

/** The own profile's prices: private photos and videos, call rates and call switches. */
public class ProfilePresenter extends AccountPresenter<ProfileView> {

    /** The price pickers' labels: "免费", then 5 to 100 聊币 in steps of 5. */
    public static List<String> priceLabels() {
        List<String> labels = new ArrayList<>();
        labels.add("免费");
        for (int i = 5; i <= 100; i += 5) {
            labels.add(i + "聊币");
        }
        return labels;
    }

    /** A label as the price the server keeps: "35聊币" is "35", "免费" is "0". */
    public static String priceOf(String label) {
        String price = label.replace("聊币", "");
        return price.equals("免费") ? "0" : price;
    }

    @Override
    protected void failed(String error) {
        view.onLoadFailed(error);
    }

    public void loadUserInfo() {
        call(ApiConfig.getInstance().getUserInfo(params("category", "userinfo")), new Answer<UserInfoResponse>() {
            @Override
            public void ok(UserInfoResponse response) {
                view.onUserInfoLoaded(response);
            }
        });
    }

    /**
     * Sets one of secretphoto, secretvideo, vorates, vostatus, virates, vistatus; on success the
     * login's copy of it ("Secretphoto" ...) follows.
     */
    public void updatePrice(final String key, String value) {
        call(ApiConfig.getInstance().updatePrice(params("key", key, "value", value)), new Answer<String>() {
            @Override
            public void ok(String result) {
                PrefHelper.saveString(Character.toUpperCase(key.charAt(0)) + key.substring(1), result);
                view.onTextResult(result);
            }
        });
    }
}
