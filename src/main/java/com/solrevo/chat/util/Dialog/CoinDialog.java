/*
 * Builds all its content and wires its buttons in the constructor, then calls init(), so the
 * dialog is sized and ready to show as soon as it is constructed. The balance comes from the
 * "money" preference, read once for the coin text and again for the recharge extra. Cancel only
 * closes the dialog.
 */
package com.solrevo.chat.util.Dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.solrevo.chat.R;
import com.solrevo.chat.common.PrefHelper;

/** Says the balance is short of the coins needed, and offers the recharge screen. */
public class CoinDialog extends BaseDialog {
    private CoinListener coinListener;

    public interface CoinListener {
        void more();

        void payFail(String message);

        void paySuccess();
    }

    public CoinDialog(Context context, float widthPercent, int gravity, int coins, String message) {
        super(context, widthPercent, gravity);
        setContentView(R.layout.dialog_coin);
        ((TextView) findViewById(R.id.tv_message)).setText(message);
        ((TextView) findViewById(R.id.tv_coins)).setText(context.getString(R.string.coin_need,
                coins, PrefHelper.getStringOrDefault("money", "0")));
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_recharge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // more() is called before the recharge screen starts, with no null check, so
                // setCoinListener must come before a recharge tap.
                coinListener.more();
                // RechargeActivity (ui.mine.pay), with the balance, as the gift dialog opens it.
                Intent intent = new Intent().setClassName(ownerContext, "com.solrevo.chat.ui.mine.pay.RechargeActivity");
                // The stored balance must parse as a float. When nothing is stored, it reads as
                // "0" and is passed as 0.0.
                intent.putExtra("money", Float.parseFloat(PrefHelper.getStringOrDefault("money", "0")));
                ownerContext.startActivity(intent);
            }
        });
        // Called after the content exists, so the width and gravity given to the constructor apply
        // to the finished window.
        init();
    }

    public void setCoinListener(CoinListener listener) {
        this.coinListener = listener;
    }
}
