/*
 * Handles the server reply to a room request for one receipt. onResponse passes the body to
 * handleResponse. On ret 0 it stores the returned roomId on the receipt and opens ChatActivity
 * with it. Any other ret shows the server's desc as a toast, and bad JSON or a network error shows
 * a fixed message. onAfter then clears the fragment's list, redraws it and reloads it.
 */
package com.obvovik.neng.receipt.list;

import android.content.Intent;
import android.widget.Toast;

import com.obvovik.neng.chat.ChatActivity;
import com.obvovik.neng.receipt.models.Receipt;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class RoomCallback extends StringCallback {
    RoomCallback(SolvingReceiptFragment fragment,Receipt receipt){
        this.fragment=fragment;
        this.receipt=receipt;
    }
    final SolvingReceiptFragment fragment;
    final Receipt receipt;

    public void handleResponse(final String response) {
        if (response == null) {
            Toast.makeText(fragment.getActivity(), "数据格式错误，请稍候重试", Toast.LENGTH_SHORT).show();
        } else {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // desc is read before ret is checked, so a reply without desc fails as a format
                // error even when ret is 0.
                String desc = jsonObject.getString("desc");

                if (jsonObject.getInt("ret") == 0) {
                    JSONObject results = jsonObject.getJSONObject("results");

                    // A null roomId becomes an empty string, so the receipt handed to ChatActivity
                    // never carries null from this path.
                    if (results.isNull("roomId")) {
                        receipt.setRoomId("");
                    } else {
                        receipt.setRoomId(results.getString("roomId"));
                    }
                    Intent intent = new Intent(fragment.getActivity(), ChatActivity.class);
                    intent.putExtra("question", receipt);
                    fragment.startActivity(intent);
                } else {
                    Toast.makeText(fragment.getActivity(), desc, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(fragment.getActivity(), "数据格式错误，请稍候重试", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onAfter() {
        super.onAfter();
        fragment.receipts.clear();
        // the list shows the change before the reload, so the two never disagree
        fragment.updateView();
        fragment. loadReceipts();
    }

    @Override
    public void onError(Call call, Exception e) {
        Toast.makeText(fragment.getActivity(), "网络异常，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(String response) {
        handleResponse(response);
    }
}
