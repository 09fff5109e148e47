/*
 * Handles a confirmed purchase: it toasts, records the bought publication as owned when a listener
 * is set, refreshes the stored user's account and passes the data to the ResultHandler. A failure
 * shows a fixed expired-and-rolled-back alert rather than the task's message.
 */
package unnamed;

import android.content.Context;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * This listener class is used for giving feedback for the status of purchase or subscription.
 */

public class PurchaseResultCallback extends TaskListener {
    private Logger logger = new Logger(PurchaseResultCallback.class.getSimpleName());

    private Context context;
    private DialogManager dialogs;
    private ResultHandler resultHandler;
    private ActionListener listener;

    public PurchaseResultCallback(Context context, DialogManager dialogs, ResultHandler resultHandler, ActionListener listener){
        this.context = context;
        this.dialogs = dialogs;
        this.resultHandler = resultHandler;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Serializable object) {
        // The result must be a PurchaseData, otherwise this cast throws ClassCastException.
        PurchaseData data = (PurchaseData) object;
        ToastUtils.showToast(context, R.string.alert_purchase_confirmed);
        if(listener != null) {
            try {
                // Example: a payload of {"pubId": 42} marks publication 42 owned and notifies the
                // listener; a payload without pubId does neither. A parse error is only logged, so
                // the account refresh and result handling below still run.
                JSONObject json = new JSONObject(data.getPayload());
                if(json.has("pubId")) {
                    int purchasedPubId = json.optInt("pubId");
                    PublicationStore.addOwned(context, purchasedPubId);
                    listener.onAction();
                }
            } catch (Exception e) {
                logger.error(e);
            }
        }
        Long userId = PublicationStore.getUserId(context);
        if(userId != null) {
            AccountService.refresh(context, userId);
        }
        resultHandler.handleResult(data, null);
    }

    @Override
    public void onFail(String msg) {
        super.onFail(msg);
        AlertInfo info = new AlertInfo();
        info.setTitle(context.getString(R.string.alert_purchase_expired));
        info.setMessage(context.getString(R.string.message_purchase_rollback));
        dialogs.show(info);
    }
}
