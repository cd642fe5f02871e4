/*
 * Reacts to the connection lifecycle and to pushed JSON, choosing its work by the integer field
 * nt. A connect sets the preference flag under key "0", and the next heartbeat sends one pull
 * request and clears it. Chat messages (nt 0) are saved, then either posted on EventBus while the
 * chat screen reports it is running or shown as a notification, and acknowledged back through
 * getMessage. Other nt values delete stored messages, update question state, post room events,
 * pull messages or exit the app.
 */
package com.obvovik.neng.chat.widget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.obvovik.neng.R;
import com.obvovik.neng.utils.TimeUtils;
import com.obvovik.neng.chat.ChatActivity;
import com.obvovik.neng.chat.models.Chat;
import com.obvovik.neng.chat.models.EndChat;
import com.obvovik.neng.chat.models.MessageChat;
import com.obvovik.neng.chat.models.MoreTime;
import com.obvovik.neng.common.NengApplication;
import com.obvovik.neng.im.AbstractBlockingClient;
import com.obvovik.neng.login.model.User;
import com.obvovik.neng.message.MessageNotification;
import com.obvovik.neng.message.ReceiveMessageService;
import com.obvovik.neng.question.models.NewMessage;
import com.obvovik.neng.question.models.Question;
import com.obvovik.neng.receipt.ReceiptDetailActivity;
import com.obvovik.neng.receipt.models.Receipt;
import com.obvovik.neng.utils.AppManager;
import com.obvovik.neng.utils.PreferenceUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * Socket client that turns pushed JSON into local database writes, notifications and follow-up
 * getMessage calls. Every handler uses NengApplication.getContext() as its context.
 */
public class ChatMessageClient extends AbstractBlockingClient {

    Context context;

    public ChatMessageClient(InetAddress host, int port, Long userId, String accessToken, String httpAddr, long timeoutMs, Context context) {
        super(host, port, userId, accessToken, httpAddr, timeoutMs);
        this.context = context;
    }

    @Override
    protected void authSuccess() {
        Log.i("tag", "2");


    }

    @Override
    protected void connected(boolean isFirstConnect) {
        Log.i("tag", "3");
        // the next heartbeat pulls what arrived while the connection was down
        PreferenceUtils.put(NengApplication.getContext(), "0", "1");

    }
    @Override
    protected void disconnected() {
        Log.i("tag", "4");
        //断开连接的时候，userType 为 23 的用户重启消息服务
        if(User.getInstance().userType==User.TYPE_NORMAL_USER){
            // Stopping before starting makes the start create the service anew instead of only
            // delivering another start to a running instance, as long as nothing is bound to it.
            Intent intent = new Intent(NengApplication.getContext(), ReceiveMessageService.class);
            NengApplication.getContext().stopService(intent);
            NengApplication.getContext().startService(intent);
        }
    }

    @Override
    protected void heartBeatReceived() {

        // The flag is stored as a String with "0" as fallback, so only the value "1" written by
        // connected triggers a pull.
        String pullFlag = (String) PreferenceUtils.get(NengApplication.getContext(), "0", "0");
        if (pullFlag != null&&pullFlag.equals("1")){
            //标志位为1时拉取一次消息
              Chat chat=new Chat();
            chat.setTid(User.getInstance().uid);
            try {
                getMessage(new com.google.gson.Gson().toJson(chat), 101L);
                //拉取完消息 恢复标志位到0; a failed send keeps it, so the next heartbeat pulls again
                PreferenceUtils.put(NengApplication.getContext(),"0","0");
            } catch (IOException e) {
                e.printStackTrace();
            }

        }


        Log.i("tag", "5");
    }

    @Override
    protected void messageReceived(Long rid, Long fid, Long tid, Long mid, Long ti, String ct) {
        // Only logs; the JSON overload below does all the handling.
        Log.i("tag", "接受消息" + ct);
    }

    @Override
    protected void messageReceived(String jsonStr) {
        // Read once per message with "notRun" as fallback; only the exact value "isRun" routes
        // updates to EventBus instead of notifications.
        String chatState= (String) PreferenceUtils.get(NengApplication.getContext(),"chat_isruning","notRun");
        List<MessageChat> messages = new ArrayList<>();
        int nt = -1;
        // An empty string is ignored, and JSON that fails to parse or lacks an integer nt returns
        // silently before any work.
        if (!jsonStr.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                nt = jsonObject.getInt("nt");
            } catch (JSONException e) {

                return;
            }
            NewMessage newMessage=new NewMessage();
            newMessage.setIsNew("1");
            // Only nt values 0, 2, 3, 4, 5, 8 and 9 are handled; any other value matches no case
            // and does nothing.
            switch (nt) {
                case 0:
                    // A missing qcode only prints the error and leaves an empty code in the
                    // notification intent; the messages are still parsed.
                    String qCode = "";
                    try {
                        JSONObject object = new JSONObject(jsonStr);
                        qCode = object.getString("qcode");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    messages = MessageChat.parseMessage(jsonStr);
                    // Saving comes before the branch, so messages are stored whether they are
                    // posted to the open screen or announced by a notification.
                    DataSupport.saveAll(messages);
                    if(chatState != null&&chatState.equals("isRun")){
                        de.greenrobot.event.EventBus.getDefault().post(messages);
                    }else{
                        // The notification opens ChatActivity on the room of the first message in
                        // the batch.
                        Intent intent = new Intent(NengApplication.getContext(),ChatActivity.class);
                        intent.putExtra("rid",messages.get(0).getRid());
                        intent.putExtra("fid",messages.get(0).getFid());
                        intent.putExtra("tid",messages.get(0).getTid());
                        intent.putExtra("qcode",qCode);
                        intent.putExtra("source","notification");//从通知栏跳转
                        // The request code is the notification id, so each sender's notification
                        // keeps its own PendingIntent and opens its own room.
                        PendingIntent pendingIntent = PendingIntent.getActivity(NengApplication.getContext(),Integer.parseInt(messages.get(0).getFid().substring(5,12)),intent,PendingIntent.FLAG_UPDATE_CURRENT);
                        // The id is characters 5 through 11 of the first message's fid parsed as
                        // an int, so fid needs at least 12 characters with digits there; a fid of
                        // "abcde1234567" gives 1234567, also used as the request code above.
                        MessageNotification notification = new MessageNotification(NengApplication.getContext(),pendingIntent,Integer.parseInt(messages.get(0).getFid().substring(5,12)));
                        // ti is scaled by 1000, as seconds to milliseconds, before formatting; the
                        // long literal keeps the product from overflowing int.
                        notification.show(R.drawable.ic_launcher, "您有新消息", messages.get(0).getCt(), TimeUtils.formatTime(messages.get(0).getTi() * 1000L), R.layout.notification_recevice_message);
                    }
                    //发送接受消息回执
                    Chat chat = new Chat();
                    // The acknowledgement takes mid, rid and ver from the last message of the
                    // batch and names this user as fid, then goes out with code 111; a send
                    // failure is only printed and not retried.
                    chat.setLmv(messages.get(messages.size() - 1).getMid());
                    chat.setRid(messages.get(messages.size() - 1).getRid());
                    chat.setVer(messages.get(messages.size() - 1).getVer());
                    chat.setFid(User.getInstance().uid);
                    try {
                        getMessage(new com.google.gson.Gson().toJson(chat), 111L);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    break;
                case 2:
                    // Missing or null rid and qcode become empty strings, and a parse failure sets
                    // both to empty, so the posted Receipt never holds null for them.
                    Receipt newreceipt = new Receipt();
                    JSONObject object = null;
                    String rid = "";
                    String questionCode = "";
                    try {
                        object = new JSONObject(jsonStr);
                        if (object.isNull("rid")) {
                            newreceipt.setRoomId("");
                        } else {
                            rid = object.getString("rid");
                            newreceipt.setRoomId(rid);
                        }
                        if (object.isNull("qcode")) {
                            newreceipt.setQuestionCode("");
                        } else {
                            questionCode = object.getString("qcode");
                            newreceipt.setQuestionCode(questionCode);
                        }
                    } catch (JSONException e) {
                        newreceipt.setRoomId("");
                        newreceipt.setQuestionCode("");
                    }
                    Intent intent = new Intent(NengApplication.getContext(), ReceiptDetailActivity.class);
                    intent.putExtra("code", newreceipt.getQuestionCode());
                    // Request code 0 with FLAG_UPDATE_CURRENT makes every receipt notification
                    // share one PendingIntent whose code extra is replaced by the newest.
                    PendingIntent pendingIntent = PendingIntent.getActivity(NengApplication.getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    // Passes the fixed id -2, unlike chat notifications whose id comes from fid.
                    MessageNotification notification = new MessageNotification(NengApplication.getContext(), pendingIntent, -2);
                    notification.show(R.drawable.ic_launcher, "您有新的问题单", "请您刷新问题单列表并尽快处理", TimeUtils.formatTime(System.currentTimeMillis()), R.layout.notification_recevice_message);

                    /**
                     * 接受到问题单消息，将消息发送出去
                     */
                    de.greenrobot.event.EventBus.getDefault().post(newreceipt);
                    break;
                case 5:
                    MessageChat delMessage;
                    // If rid or mid is missing the error is printed and the query runs with an
                    // empty string for that field.
                    String deletedRid = "";
                    String deletedMid = "";
                    try {
                        object = new JSONObject(jsonStr);
                        deletedRid = object.getString("rid");
                        deletedMid = object.getString("mid");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ArrayList<MessageChat> list = (ArrayList<MessageChat>) DataSupport.where("rid = ? and mid = ?", deletedRid, deletedMid).find(MessageChat.class);
                    // 本地没有该消息时无需删除
                    if (list.size() == 0) {
                        break;
                    }
                    // Only the first match is deleted; rid and mid are set so the instance posted
                    // below carries the deleted message's keys.
                    delMessage = list.get(0);
                    delMessage.setRid(deletedRid);
                    delMessage.setMid(deletedMid);
                    delMessage.delete();

                    // Subscribers hear of the deletion only while the chat screen is running;
                    // otherwise the row is removed silently.
                    if(chatState != null&&chatState.equals("isRun")){
                        de.greenrobot.event.EventBus.getDefault().post(delMessage);
                    }
                    break;
                case 3:
                    // A parse failure leaves rid empty, and a MoreTime with that empty rid is
                    // still posted.
                    String moreTimeRid = "";
                    try {
                        object = new JSONObject(jsonStr);
                        moreTimeRid = object.getString("rid");
                        // Only the first question whose roomId equals rid gets state 2, is saved
                        // by its id and is posted.
                        ArrayList<Question> questions = (ArrayList<Question>) DataSupport.where("roomId = ?", moreTimeRid).find(Question.class);
                        if(questions.size()>0){
                            Question roomQuestion = questions.get(0);
                            roomQuestion.setQuestionState(2);
                            roomQuestion.update(roomQuestion.getId());
                            de.greenrobot.event.EventBus.getDefault().post(roomQuestion);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // These two posts happen whether or not a question was found; the Question
                    // posted here is newly built, not the stored one.
                    MoreTime moreTime = new MoreTime();
                    Question question = new Question();
                    moreTime.setRid(moreTimeRid);
                    de.greenrobot.event.EventBus.getDefault().post(moreTime);
                    de.greenrobot.event.EventBus.getDefault().post(question);
                    break;
                case 4:
                    //userType 为 23 且消息不是自己发出的时候，拉取一次消息
                    Chat pull=new Chat();
                    // If parsing fails, fid stays empty when it is compared with the uid below.
                    String fid = "";
                    try {
                        object = new JSONObject(jsonStr);
                        rid = object.getString("rid");
                        fid = object.getString("fid");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    pull.setTid(User.getInstance().uid);
                    if((User.getInstance().userType== User.TYPE_NORMAL_USER)&&(!fid.equals(User.getInstance().uid))){
                        try {
                            // The body and code 101 match the heartbeat's pull.
                            getMessage(new com.google.gson.Gson().toJson(pull), 101L);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 8:
                    // The Receipt posted alongside is empty, and a parse failure posts an EndChat
                    // without a room id.
                    EndChat endChat = new EndChat();
                    Receipt receipt =new Receipt();
                    String endRid = "";
                    try {
                        object = new JSONObject(jsonStr);
                        endRid = object.getString("rid");
                        endChat.setRoomId(endRid);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    de.greenrobot.event.EventBus.getDefault().post(endChat);
                    de.greenrobot.event.EventBus.getDefault().post(receipt);
                    break;
                case 9:
                    // Exits through AppManager; as the last case it needs no break.
                    AppManager.getInstance().exitApp(NengApplication.getContext());
            }
        }
    }
}
