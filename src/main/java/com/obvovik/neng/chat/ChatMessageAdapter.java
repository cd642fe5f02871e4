/*
 * Feeds the chat ListView from the shared messages list, sorting each message into one of eight
 * row types by sender and message type. getItemViewType picks the type. getView inflates the
 * matching layout only for a new row and caches its child views in a ChatViewHolder, then on every
 * call fills in text, images, voice or video and attaches fresh listeners that carry the message
 * and often its position. Avatars of other senders come from the activity's headers list, while
 * the signed-in user's rows use that user's own header. Images go through the activity's
 * imageLoader with its avatar and image options.
 */
package com.obvovik.neng.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvovik.neng.R;
import com.obvovik.neng.chat.models.Headers;
import com.obvovik.neng.chat.models.MessageChat;
import com.obvovik.neng.chat.widget.MyVideoView;
import com.obvovik.neng.login.model.User;
import com.obvovik.neng.utils.ScreenUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import pl.droidsonroids.gif.GifImageView;

class ChatMessageAdapter
        extends BaseAdapter {
    /**
     * Owning chat screen. Binding reads its headers, imageLoader, display options and message
     * menu.
     */
    final ChatActivity chatActivity;
    /**
     * Holds the list passed in, not a copy, so changes made elsewhere are seen on the next count
     * or bind.
     */
    public ArrayList<MessageChat> messages;
    private Context context;
    private LayoutInflater inflater;

    /**
     * The raw list is stored as given, and the context supplies the inflater used for every new
     * row.
     */
    public ChatMessageAdapter(ChatActivity activity, ArrayList list, Context context) {
        this.chatActivity = activity;
        this.messages = list;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        // A null list counts as empty and gives zero rows instead of failing.
        return this.messages != null && this.messages.size() > 0 ? this.messages.size() : 0;
    }

    public Object getItem(int position) {
        return this.messages.get(position);
    }

    public long getItemId(int position) {
        // The position is the id, so ids follow list order and shift when messages are inserted
        // above a row.
        return position;
    }

    /**
     * Own messages, whose fid equals the current uid, map mt 0, 2, 4 and 6 to the right-side types
     * 2, 3, 5 and 7. Messages from others map mt 2, 4 and 6 to the left types 1, 4 and 6. Every
     * other case, including an own message with an unknown mt and any incoming text, is type 0,
     * the left text row. For example, an own message with mt 4 gives 5, the right voice row.
     * Results stay within 0 to 7 to match getViewTypeCount.
     */
    public int getItemViewType(int position) {
        MessageChat chat = this.messages.get(position);
        byte type;
        if (User.getInstance().uid.equals(chat.getFid())) {
            switch (chat.getMt()) {
                case 0:
                    type = 2;
                    return type;
                case 2:
                    type = 3;
                    return type;
                case 4:
                    type = 5;
                    return type;
                case 6:
                    type = 7;
                    return type;
                default:
                    type = 0;
                    return type;
            }
        } else {
            switch (chat.getMt()) {
                case 2:
                    type = 1;
                    break;
                case 4:
                    type = 4;
                    break;
                case 6:
                    type = 6;
                    break;
                default:
                    type = 0;
            }
        }

        return type;

    }

    /**
     * Binding runs on every call, for new and recycled rows alike, so each branch below must set
     * every view it uses, including resend visibility and listeners.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MessageChat m = this.messages.get(position);
        int viewType = this.getItemViewType(position);
        String avatarUrl = "";
        // The last header with a matching user id wins. With no match, avatarUrl stays empty. A
        // message with a null fid never matches.
        Iterator<Headers> iterator = this.chatActivity.headers.iterator();

        while (iterator.hasNext()) {
            Headers headers = iterator.next();
            if (m.getFid() != null && headers.getUserId().equals(m.getFid())) {
                avatarUrl = headers.getUserHead();
            }
        }

        ChatViewHolder tag;
        // A recycled row always has this position's view type, because the list view keeps rows
        // per type. Its holder therefore has the fields the bind switch expects, and the fields
        // for other layouts stay null.
        if (convertView == null) {
            tag = new ChatViewHolder(this);
            // Each case inflates one layout and looks up only its own child views. Only right-side
            // rows get a resend button, and only voice and video rows get the extra widgets.
            // getItemViewType returns only 0 to 7, so some case always runs.
            switch (viewType) {
                case 0:
                    convertView = this.inflater.inflate(R.layout.left_text, null);
                    tag.leftText = (TextView) convertView.findViewById(R.id.tv_chat_text);
                    tag.avatar = (CircleImageView) convertView.findViewById(R.id.chat_iv);
                    convertView.setTag(tag);
                    break;
                case 1:
                    convertView = this.inflater.inflate(R.layout.left_image, null);
                    tag.leftImage = (GifImageView) convertView.findViewById(R.id.leftimage1);
                    tag.avatar = (CircleImageView) convertView.findViewById(R.id.chat_iv);
                    convertView.setTag(tag);
                    break;
                case 2:
                    convertView = this.inflater.inflate(R.layout.right_text, null);
                    tag.rightText = (TextView) convertView.findViewById(R.id.tv_chat_text1);
                    tag.avatar = (CircleImageView) convertView.findViewById(R.id.chat_iv);
                    tag.resendButton = (ImageView) convertView.findViewById(R.id.chat_send_again);
                    convertView.setTag(tag);
                    break;
                case 3:
                    convertView = this.inflater.inflate(R.layout.right_image, null);
                    tag.rightImage = (GifImageView) convertView.findViewById(R.id.rightimage1);
                    tag.avatar = (CircleImageView) convertView.findViewById(R.id.chat_iv);
                    tag.resendButton = (ImageView) convertView.findViewById(R.id.chat_send_again);
                    convertView.setTag(tag);
                    break;
                case 4:
                    convertView = this.inflater.inflate(R.layout.item_chat_left_voice, null);
                    tag.leftVoice = (ImageView) convertView.findViewById(R.id.chat_left_voice);
                    tag.avatar = (CircleImageView) convertView.findViewById(R.id.chat_iv);
                    tag.leftVoiceAnim = (ImageView) convertView.findViewById(R.id.chat_left_voice_anim);
                    tag.leftVoiceLength = (TextView) convertView.findViewById(R.id.chat_left_voice_long);
                    convertView.setTag(tag);
                    break;
                case 5:
                    convertView = this.inflater.inflate(R.layout.item_chat_right_voice, null);
                    tag.rightVoice = (ImageView) convertView.findViewById(R.id.chat_right_voice);
                    tag.avatar = (CircleImageView) convertView.findViewById(R.id.chat_iv);
                    tag.resendButton = (ImageView) convertView.findViewById(R.id.chat_send_again);
                    tag.rightVoiceAnim = (ImageView) convertView.findViewById(R.id.chat_right_voice_anim);
                    tag.rightVoiceLength = (TextView) convertView.findViewById(R.id.chat_right_voice_long);
                    convertView.setTag(tag);
                    break;
                case 6:
                    convertView = this.inflater.inflate(R.layout.item_chat_left_video, null);
                    tag.leftVideo = (MyVideoView) convertView.findViewById(R.id.chat_left_video);
                    tag.avatar = (CircleImageView) convertView.findViewById(R.id.chat_iv);
                    tag.leftVideoDetail = (ImageView) convertView.findViewById(R.id.chat_left_video_detail);
                    convertView.setTag(tag);
                    break;
                case 7:
                    convertView = this.inflater.inflate(R.layout.item_chat_right_video, null);
                    tag.rightVideo = (MyVideoView) convertView.findViewById(R.id.chat_right_video);
                    tag.avatar = (CircleImageView) convertView.findViewById(R.id.chat_iv);
                    tag.resendButton = (ImageView) convertView.findViewById(R.id.chat_send_again);
                    tag.rightVideoDetail = (ImageView) convertView.findViewById(R.id.chat_right_video_detail);
                    convertView.setTag(tag);
            }
        } else {
            // This is the holder attached when the row was first inflated.
            tag = (ChatViewHolder) convertView.getTag();
        }

        // Listeners are created anew on each bind, so a recycled row acts on its current message
        // and not the one it showed before.
        switch (viewType) {
            case 0:
                tag.leftText.setText(m.getCt());
                this.chatActivity.imageLoader.displayImage(avatarUrl, tag.avatar, this.chatActivity.avatarOptions);
                tag.leftText.setOnLongClickListener(new ChatItemLongClickListener(this, m));
                break;
            case 1:
                this.chatActivity.imageLoader.displayImage(avatarUrl, tag.avatar, this.chatActivity.avatarOptions);
                // Incoming images load from the message's remote URL, and a tap goes to
                // LeftImageClickListener with the message.
                this.chatActivity.imageLoader.displayImage(m.getIurl(), tag.leftImage, this.chatActivity.imageOptions);
                tag.leftImage.setOnClickListener(new LeftImageClickListener(this, m));
                tag.leftImage.setOnLongClickListener(new ChatItemLongClickListener(this, m));
                break;
            case 2:
                // Own rows take the signed-in user's header, not an entry from the headers list.
                this.chatActivity.imageLoader.displayImage(User.getInstance().header, tag.avatar, this.chatActivity.avatarOptions);
                tag.rightText.setText(m.getCt());
                // Only sendState 1 hides the resend button, and any other state shows it. Both
                // branches are needed because a recycled row keeps the previous message's
                // visibility.
                if (m.getSendState() == 1) {
                    tag.resendButton.setVisibility(View.GONE);
                } else {
                    tag.resendButton.setVisibility(View.VISIBLE);
                }

                // The resend handler receives the row position as well as the message.
                tag.resendButton.setOnClickListener(new ResendClickListener(this, m, position));
                tag.rightText.setOnLongClickListener(new ChatItemLongClickListener(this, m));
                break;
            case 3:
                this.chatActivity.imageLoader.displayImage(User.getInstance().header, tag.avatar, this.chatActivity.avatarOptions);
                this.chatActivity.imageLoader.displayImage("file://" + m.getFilePath(), tag.rightImage, this.chatActivity.imageOptions);
                tag.rightImage.setOnClickListener(new RightImageClickListener(this, m));
                if (m.getSendState() == 1) {
                    tag.resendButton.setVisibility(View.GONE);
                } else {
                    tag.resendButton.setVisibility(View.VISIBLE);
                }

                tag.resendButton.setOnClickListener(new ResendClickListener(this, m, position));
                tag.rightImage.setOnLongClickListener(new ChatItemLongClickListener(this, m));
                break;
            case 4:
                this.chatActivity.imageLoader.displayImage(avatarUrl, tag.avatar, this.chatActivity.avatarOptions);
                String leftPath = m.getFilePath();
                // With no local path, every bind of this row starts a new download thread with the
                // message and position, and the length reads 0'' in the meantime.
                if (leftPath == null || leftPath.equals("")) {
                    (new VoiceDownloadThread(this, m, position)).start();
                    tag.leftVoiceLength.setText("0\'\'");
                } else {
                    // Size is whole kilobytes, rounded down, and a missing file reads as length 0.
                    // Example: 19 KB on a 1080-pixel-wide screen gives a width of (int)(19 / 95 *
                    // 1080 / 3) + 160 = 72 + 160 = 232 pixels and a label of (int)(19 / 1.58) + 1
                    // = 13''. A file under 1 KB gives 160 pixels and 1''.
                    long sizeKb = new File(m.getFilePath()).length() / 1024L;
                    // bubble width grows with the voice file size
                    tag.leftVoice.getLayoutParams().width = (int) (sizeKb / 95.0F * ScreenUtils.getScreenWidth(this.chatActivity) / 3.0F) + 160;
                    tag.leftVoiceLength.setText(String.valueOf((int) (sizeKb / 1.58F) + 1) + "\'\'");
                }

                // A recycled row may still be animating for another message. The animation is
                // therefore stopped and reset to its first frame before the play listener takes it
                // over. The drawable must be an AnimationDrawable, or the cast fails.
                final AnimationDrawable leftAnimation = (AnimationDrawable) tag.leftVoiceAnim.getDrawable();
                if (leftAnimation.isRunning()) {
                    leftAnimation.stop();
                }

                leftAnimation.selectDrawable(0);
                tag.leftVoice.setOnClickListener(new VoiceClickListener(this, leftAnimation, m, position));
                tag.leftVoice.setOnLongClickListener(new ChatItemLongClickListener(this, m));
                break;
            case 5:
                this.chatActivity.imageLoader.displayImage(User.getInstance().header, tag.avatar, this.chatActivity.avatarOptions);
                String rightPath = m.getFilePath();
                if (rightPath == null || rightPath.equals("")) {
                    (new VoiceDownloadThread(this, m, position)).start();
                    tag.rightVoiceLength.setText("0\'\'");
                } else {
                    // Uses the same size-to-width and size-to-seconds formulas as the incoming
                    // voice row.
                    long sizeKb = new File(m.getFilePath()).length() / 1024L;
                    tag.rightVoice.getLayoutParams().width = (int) (sizeKb / 95.0F * ScreenUtils.getScreenWidth(this.chatActivity) / 3.0F) + 160;
                    tag.rightVoiceLength.setText(String.valueOf((int) (sizeKb / 1.58F) + 1) + "\'\'");
                }

                final AnimationDrawable rightAnimation = (AnimationDrawable) tag.rightVoiceAnim.getDrawable();
                if (rightAnimation.isRunning()) {
                    rightAnimation.stop();
                }

                rightAnimation.selectDrawable(0);
                tag.rightVoice.setOnClickListener(new VoiceClickListener(this, rightAnimation, m, position));
                // As with text and image rows, both visibility branches are set so a recycled row
                // does not keep a stale resend button.
                if (m.getSendState() == 1) {
                    tag.resendButton.setVisibility(View.GONE);
                } else {
                    tag.resendButton.setVisibility(View.VISIBLE);
                }

                tag.resendButton.setOnClickListener(new ResendClickListener(this, m, position));
                tag.rightVoice.setOnLongClickListener(new ChatItemLongClickListener(this, m));
                break;
            case 6:
                this.chatActivity.imageLoader.displayImage(avatarUrl, tag.avatar, this.chatActivity.avatarOptions);
                // Incoming video shows the cover image from the remote URL. The tap and long-press
                // targets are the cover view, not the video view.
                this.chatActivity.imageLoader.displayImage(m.getIurl(), tag.leftVideoDetail, this.chatActivity.imageOptions);
                tag.leftVideoDetail.setOnClickListener(new LeftVideoClickListener(this, m));
                tag.leftVideoDetail.setOnLongClickListener(new ChatItemLongClickListener(this, m));
                break;
            case 7:
                // The thumbnail is read synchronously from the local video file on every bind; a
                // message without its local file (e.g. from history) shows the sent cover instead.
                if (m.getFilePath() == null || !new File(m.getFilePath()).exists()) {
                    this.chatActivity.imageLoader.displayImage(m.getIurl(), tag.rightVideoDetail, this.chatActivity.imageOptions);
                } else {
                    // getFrameAtTime() with no time lets the retriever choose the frame. The
                    // retriever is released right after, and the catch compiles only because
                    // release() declares IOException.
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(m.getFilePath());
                    Bitmap frame = retriever.getFrameAtTime();
                    try {
                        retriever.release();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    tag.rightVideoDetail.setImageBitmap(frame);
                }
                this.chatActivity.imageLoader.displayImage(User.getInstance().header, tag.avatar, this.chatActivity.avatarOptions);
                tag.rightVideoDetail.setOnClickListener(new RightVideoClickListener(this, m));
                if (m.getSendState() == 1) {
                    tag.resendButton.setVisibility(View.GONE);
                } else {
                    tag.resendButton.setVisibility(View.VISIBLE);
                }

                tag.resendButton.setOnClickListener(new ResendClickListener(this, m, position));
                tag.rightVideoDetail.setOnLongClickListener(new ChatItemLongClickListener(this, m));
        }

        return convertView;
    }

    /**
     * Eight types, 0 to 7, as produced by getItemViewType. The list view keeps a separate recycle
     * pool for each.
     */
    public int getViewTypeCount() {
        return 8;
    }
}
