/*
 * Shows a paged list of school messages in a RecyclerView. A null entry in the list becomes a
 * loading row, and every other entry becomes one of three cards: a video album, an image album, or
 * a text message with an optional attachment. The from string given at construction switches each
 * card between the received view (reply and join-meeting buttons) and the sent view (sent-to info,
 * and a long-press delete that posts to the server and drops the item on success). Taps start
 * other activities with Intent extras. Long text is folded and unfolded by addReadMore and
 * addReadLess, which call each other from their clickable spans.
 */
package com.ralbezo.school.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.adprogressbarlib.AdCircleProgress;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.ralbezo.school.R;
import com.ralbezo.school.assignments.LoadAssignments;
import com.ralbezo.school.gallery.ImagePreviewActivity;
import com.ralbezo.school.homework.HomePreviewActivity;
import com.ralbezo.school.homework.ReplayHomwActivity;
import com.ralbezo.school.models.CommonApiRes;
import com.ralbezo.school.models.MessageApiModel;
import com.ralbezo.school.util.IDownloadClick;
import com.ralbezo.school.util.ProgressBarUtil;
import com.ralbezo.school.util.TimeHelper;
import com.ralbezo.school.util.ToastUtil;
import com.ralbezo.school.util.Utilities;
import com.ralbezo.school.util.VolleyCallback;
import com.ralbezo.school.videoplayer.ExoplayerActivity;
import com.ralbezo.school.videoplayer.YoutubePlayerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Backing list. It may hold null entries, which getItemViewType turns into loading rows.
     * loadmore replaces the whole reference, and the delete callback removes items from it.
     */
    private ArrayList<MessageApiModel> messageModels;
    private Context context;
    /**
     * Set only through setCallBack. While it is null, playVideo opens the player activity directly
     * instead of delegating the tap.
     */
    IDownloadClick iDownloadClick;
    /**
     * Compared with "sent_messages" through equals on every bind, so it must not be null. Any
     * other value gives the received-message layout.
     */
    private String from;
    /**
     * These two values are the only ones getItemViewType returns, and onCreateViewHolder picks a
     * layout by them.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    // Strips brackets and carets from the meeting link
    private String REGEX = "\\[|\\]|\\^|";

    /**
     * Keeps the caller's list reference rather than copying it, so the caller's later changes to
     * that list show up on the next notify.
     */
    public MessageAdapter(ArrayList<MessageApiModel> messageModels, Context context, String from) {

        this.messageModels = messageModels;
        this.context = context;
        this.from = from;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == VIEW_TYPE_ITEM) {

            View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_adapter, parent, false);
            return (new ViewHolder(v1));

        } else if (viewType == VIEW_TYPE_LOADING) {

            View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            return (new ViewHolderLoading(v1));

        }

        return null;
    }


    /**
     * One layout holds the video, image and text cards together, and each bind shows exactly one
     * of them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView messageDate, messageType, messageText, albumName, imageDate, albumVideoName, videoDate, txtSent, txt_sent_info, translateBtn;
        ImageView imagePic, homeWorkPic, albumVideoPic, offlineVideoAvailable;
        CardView viewImage, viewVideo, viewMessage;
        Button joinMeeting;
        AdCircleProgress progressBarDownload;

        public ViewHolder(View itemView) {
            super(itemView);

            messageType = itemView.findViewById(R.id.messageType);
            messageDate = itemView.findViewById(R.id.messageDate);
            messageText = itemView.findViewById(R.id.messageText);

            albumName = itemView.findViewById(R.id.albumName);
            imagePic = itemView.findViewById(R.id.albumPic);
            homeWorkPic = itemView.findViewById(R.id.homeWorkPic);
            viewImage = itemView.findViewById(R.id.viewImage);
            viewMessage = itemView.findViewById(R.id.viewMessage);
            imageDate = itemView.findViewById(R.id.imageDate);

            viewVideo = itemView.findViewById(R.id.viewVideo);
            albumVideoName = itemView.findViewById(R.id.albumVideoName);
            videoDate = itemView.findViewById(R.id.videoDate);
            albumVideoPic = itemView.findViewById(R.id.albumVideoPic);
            offlineVideoAvailable = itemView.findViewById(R.id.offlineVideoAvailable);
            txtSent = itemView.findViewById(R.id.txt_sent);
            txt_sent_info = itemView.findViewById(R.id.txt_sent_info);
            translateBtn = itemView.findViewById(R.id.translateBtn);
            joinMeeting = itemView.findViewById(R.id.joinMeeting);
            progressBarDownload = itemView.findViewById(R.id.downloadProgress);
        }
    }

    /**
     * Row for a null list entry. Its only content is a progress bar.
     */
    private class ViewHolderLoading extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ViewHolderLoading(View v) {
            super(v);

            progressBar = v.findViewById(R.id.itemProgressbar);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // Item rows are fully bound here. Loading rows only get their bar switched to
        // indeterminate at the end.
        if (holder instanceof ViewHolder) {

        final MessageApiModel messageModel = getItem(position);
        final ViewHolder itemHolder = (ViewHolder) holder;

            // First pass, by mode. Sent mode shows the sent info and hides the reply and join
            // buttons. Received mode hides the sent info and shows reply.
            if (from.equals("sent_messages")){
                itemHolder.txt_sent_info.setVisibility(View.VISIBLE);
                itemHolder.translateBtn.setVisibility(View.GONE);
                itemHolder.joinMeeting.setVisibility(View.GONE);
            }else {
                itemHolder.txt_sent_info.setVisibility(View.GONE);
                itemHolder.translateBtn.setVisibility(View.VISIBLE);
            }

            // Second pass, by name. In received mode, reply stays visible only for "Homework
            // Message", and other named types get INVISIBLE, which keeps the button's space. A
            // null name leaves the first pass's choice.
            if (from.equals("sent_messages")){
                if (messageModel.getName() != null && messageModel.getName().equalsIgnoreCase("Homework Message")) {
                    itemHolder.translateBtn.setVisibility(View.GONE);
                    itemHolder.joinMeeting.setVisibility(View.GONE);
                }
            }else if (messageModel.getName() != null) {
                if (messageModel.getName().equalsIgnoreCase("Homework Message")) {
                    itemHolder.translateBtn.setVisibility(View.VISIBLE);
                }else {
                    itemHolder.translateBtn.setVisibility(View.INVISIBLE);
                }
            }

        // The listener is attached on every bind, but the view is visible only in sent mode. It
        // opens the class list for this message's batch.
        itemHolder.txt_sent_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, SentByClassActivity.class)
                        .putExtra("batchId", messageModel.getBatch_id()));
            }
        });

        // The type string picks the card. A null or unrecognised type falls through to the
        // text-message branch.
        if ((messageModel.getType() != null) && ((messageModel.getType().equalsIgnoreCase("album_videos")))) {

            // Flags a video whose file name already exists in the local download directory.
            if (checkIfAlreadyAvailable(messageModel.getVideo_url())){
                itemHolder.offlineVideoAvailable.setVisibility(View.VISIBLE);
            }else {
                itemHolder.offlineVideoAvailable.setVisibility(View.GONE);
            }

            // Every branch sets all three cards and the download ring, because a recycled holder
            // keeps the visibility left by its previous item.
            itemHolder.progressBarDownload.setVisibility(View.GONE);
            itemHolder.viewMessage.setVisibility(View.GONE);
            itemHolder.viewVideo.setVisibility(View.VISIBLE);
            itemHolder.viewImage.setVisibility(View.GONE);

            itemHolder.videoDate.setText(TimeHelper.getInstance().formatCopiedMsgTimeStamp(messageModel.getDate_added()));
            itemHolder.albumVideoName.setText(messageModel.getAlbum_name());

            // The cover loads behind a placeholder animation, and DiskCacheStrategy.ALL keeps both
            // the source and the resized image on disk.
            Glide.with(context).load(messageModel.getCover_img_url())
                    .placeholder(R.drawable.progress_animation)
                    .crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(itemHolder.albumVideoPic);

        } else if ((messageModel.getType() != null) && (messageModel.getType().equalsIgnoreCase("album_images"))) {


            itemHolder.progressBarDownload.setVisibility(View.GONE);
            itemHolder.offlineVideoAvailable.setVisibility(View.GONE);
            itemHolder.viewMessage.setVisibility(View.GONE);
            itemHolder.viewVideo.setVisibility(View.GONE);
            itemHolder.viewImage.setVisibility(View.VISIBLE);

            itemHolder.imageDate.setText(TimeHelper.getInstance().formatCopiedMsgTimeStamp(messageModel.getDate_added()));
            itemHolder.albumName.setText(messageModel.getAlbum_name());

            Glide.with(context).load(messageModel.getCover_img_url())
                    .placeholder(R.drawable.progress_animation)
                    .crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(itemHolder.imagePic);

        } else {



                    itemHolder.progressBarDownload.setVisibility(View.GONE);
                    itemHolder.offlineVideoAvailable.setVisibility(View.GONE);
                    itemHolder.viewMessage.setVisibility(View.VISIBLE);
                    itemHolder.viewImage.setVisibility(View.GONE);
                    itemHolder.viewVideo.setVisibility(View.GONE);

                    // The title starts as the message name. Homework messages later overwrite it
                    // with the subject appended.
                    itemHolder.messageType.setText(messageModel.getName());

                    // An attachment ending in ".pdf" shows a fixed PDF icon. Any other non-empty
                    // value is loaded as an image from that string, and a null or empty value
                    // hides the thumbnail.
                    if (messageModel.getAttachments() != null && !messageModel.getAttachments().isEmpty()) {

                        itemHolder.homeWorkPic.setVisibility(View.VISIBLE);
                        if (messageModel.getAttachments().endsWith(".pdf")) {
                            System.out.println("pdf==>" + messageModel.getAttachments());
                            itemHolder.homeWorkPic.setImageResource(R.drawable.pdf_img_3);
                        } else {
                            System.out.println("pic==>" + messageModel.getAttachments());

                            Glide.with(context).load(messageModel.getAttachments())
                                    .placeholder(R.drawable.progress_animation)
                                    .crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(itemHolder.homeWorkPic);
                        }
                    } else {
                        itemHolder.homeWorkPic.setVisibility(View.GONE);
                    }

                    itemHolder.txtSent.setText("Sent By : " + messageModel.getSession_user_name());
                    itemHolder.messageDate.setText(TimeHelper.getInstance().formatCopiedMsgTimeStamp(messageModel.getDate_added()));

                    if (messageModel.getMessage() != null) {

                        // The constant comes first, so a null name simply fails the test instead
                        // of throwing.
                        if ("Online Class".equalsIgnoreCase(messageModel.getName())) {


                            // For an Online Class message, the first URL found in the text becomes
                            // the meeting link, and the card shows the text without its URLs.
                            if (from.equals("sent_messages")){
                                itemHolder.joinMeeting.setVisibility(View.GONE);
                            }else {
                                itemHolder.joinMeeting.setVisibility(View.VISIBLE);
                            }
                            List<String> urls = extractUrls(messageModel.getMessage());
                            // With no URL in the text, firstUrl and meetUrl are both empty, so the
                            // join button is hidden further down.
                            String firstUrl = urls.isEmpty() ? "" : urls.get(0);
                            Matcher matcher = Pattern.compile(REGEX).matcher(firstUrl);

                            // Declared final because the click listener below captures it.
                            final String meetUrl = matcher.replaceAll("");
                            System.out.println("meetUrl1==>" + meetUrl);

                            String withOutUrl = removeUrl(messageModel.getMessage());
                            System.out.println("withOutUrl==>" + withOutUrl);

                            addReadMore(withOutUrl, itemHolder.messageText);

                            // An empty link hides the button, so a tap can never try to open an
                            // empty URI.
                            if (meetUrl != null && !meetUrl.isEmpty()) {
                                itemHolder.joinMeeting.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // ACTION_VIEW with CATEGORY_BROWSABLE hands the link to
                                        // whichever installed app handles browsable links of that
                                        // scheme.
                                        Intent i = new Intent();
                                        i.setAction(Intent.ACTION_VIEW);
                                        i.addCategory(Intent.CATEGORY_BROWSABLE);
                                        i.setData(Uri.parse(meetUrl));
                                        context.startActivity(i);
                                    }
                                });
                            } else {
                                itemHolder.joinMeeting.setVisibility(View.GONE);
                            }

                        } else {

                            // Any exception from addReadMore is printed and swallowed, and the
                            // view keeps whatever text it had before.
                            try {

                                itemHolder.joinMeeting.setVisibility(View.GONE);
                                itemHolder.messageText.setVisibility(View.VISIBLE);

                                addReadMore(messageModel.getMessage(), itemHolder.messageText);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    } else {
                        // A recycled card keeps no text or join button from the item it held before.
                        itemHolder.messageText.setText(null);
                        itemHolder.joinMeeting.setVisibility(View.GONE);
                    }

                    // Background colour is chosen by name, ignoring case. The colour is not reset
                    // first, so a name outside this list keeps the colour already on the card.
                    if (messageModel.getName() != null) {

                        if (messageModel.getName().equalsIgnoreCase("Absent Message")) {
                            itemHolder.viewMessage.setBackgroundColor(context.getResources().getColor(R.color.bg_absent_color));
                        } else if (messageModel.getName().equalsIgnoreCase("General Message")) {
                            itemHolder.viewMessage.setBackgroundColor(context.getResources().getColor(R.color.bg_general_color));
                        } else if (messageModel.getName().equalsIgnoreCase("Holiday Message")) {
                            itemHolder.viewMessage.setBackgroundColor(context.getResources().getColor(R.color.bg_holiday_color));
                        } else if (messageModel.getName().equalsIgnoreCase("Homework Message")) {

                            // For example, the name "Homework Message" with the subject "Maths"
                            // gives the title "Homework Message Maths".
                            itemHolder.messageType.setText(messageModel.getName() + " " + messageModel.getSubject());
                            itemHolder.viewMessage.setBackgroundColor(context.getResources().getColor(R.color.bg_homework_color));
                        } else if (messageModel.getName().equalsIgnoreCase("Concern Message")) {
                            itemHolder.viewMessage.setBackgroundColor(context.getResources().getColor(R.color.bg_consern_color));
                        } else if (messageModel.getName().equalsIgnoreCase("Gps")) {
                            itemHolder.viewMessage.setBackgroundColor(context.getResources().getColor(R.color.bg_gps_color));
                        } else if (messageModel.getName().equalsIgnoreCase("Remarks")) {
                            itemHolder.viewMessage.setBackgroundColor(context.getResources().getColor(R.color.bg_remark_color));
                        } else if (messageModel.getName().equalsIgnoreCase("Online Class")) {
                            itemHolder.viewMessage.setBackgroundColor(context.getResources().getColor(R.color.bg_online_color));
                        }
                    }

            }

            // Reply passes the batch id and the sender's session user id as teacherId.
            itemHolder.translateBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    context.startActivity(new Intent(context, ReplayHomwActivity.class)
                            .putExtra("batchId", messageModel.getBatch_id())
                            .putExtra("teacherId", messageModel.getSession_user_id())

                    );

                }
            });

            // Tapping an image album previews its cover. Without a cover URL, a toast is shown
            // instead.
            itemHolder.viewImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (messageModel.getCover_img_url() != null) {

                        context.startActivity(new Intent(context, ImagePreviewActivity.class)
                                .putExtra("imageUrl", messageModel.getCover_img_url())
                                .putExtra("from", "home_msgs")
                        );

                    } else {
                        ToastUtil.getInstance().showToast(context, "please load image");
                    }
                }
            });

            // PDF attachments open in LoadAssignments and all others in the image preview. Both
            // are tagged with the same "from" value.
            itemHolder.homeWorkPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (messageModel.getAttachments() != null) {

                        if (messageModel.getAttachments().endsWith(".pdf")) {

                            context.startActivity(new Intent(context, LoadAssignments.class)
                                    .putExtra("url", messageModel.getAttachments())
                                    .putExtra("from", "home_msgs_homework")
                            );

                        } else {

                            context.startActivity(new Intent(context, HomePreviewActivity.class)
                                    .putExtra("imageUrl", messageModel.getAttachments())
                                    .putExtra("from", "home_msgs_homework")
                            );
                        }

                    } else {
                        ToastUtil.getInstance().showToast(context, "please wait.....");
                    }

                }
            });

            // YouTube links go to the YouTube player. Other videos go to playVideo together with
            // this row's progress ring, which the download callback can update.
            itemHolder.viewVideo.setOnClickListener(view -> {

                if (messageModel.getIs_youtube_url()) {
                    playYoutubeVideo(messageModel.getVideo_url());
                } else {
                    playVideo(messageModel.getVideo_url(), messageModel.getId(), itemHolder.progressBarDownload);
                    System.out.println("videoUrl==>" + messageModel.getVideo_url());
                }

            });

            // A long press does anything only in sent mode. Returning false leaves the event
            // unconsumed.
            itemHolder.viewMessage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    if (from.equalsIgnoreCase("sent_messages")) {


                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("Are you sure ?");
                        builder.setMessage("You want to delete the message.");

                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {


                                JSONObject object = null;
                                try {
                                    ProgressBarUtil.getInstance().showProgress(context);
                                    object = new JSONObject();
                                    object.put("message_id", messageModel.getId());
                                    object.put("batch_id", messageModel.getBatch_id());

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // The request body carries message_id and batch_id, and the
                                // progress dialog closes when the response arrives. On a "success"
                                // status this message is removed from the list, wherever it now
                                // stands, and the whole list is redrawn.
                                Utilities.JsonRequestPost(context,
                                        object, "https://school-app.example/school/ws_api_v2/del_staff_sent_messages", new VolleyCallback() {
                                            @Override
                                            public void onSuccessResponse(String result) {

                                                // The progress dialog is closed before the status
                                                // check, so it also closes when the status is not
                                                // "success".
                                                CommonApiRes statusAnswerRes = new Gson().fromJson(result, CommonApiRes.class);
                                                ProgressBarUtil.getInstance().closeProgressBar();
                                                if (statusAnswerRes.getStatusCode().equalsIgnoreCase("success")) {
                                                    messageModels.remove(messageModel);
                                                    MessageAdapter.this.notifyDataSetChanged();
                                                    // The toast shows the server's own status message,
                                                    // and only on success.
                                                    Toast.makeText(context, "" + statusAnswerRes.getStatusMsg(), Toast.LENGTH_SHORT).show();
                                                }
                                            }

                                        });

                            }
                        });

                        // "No" does nothing beyond the dialog's default dismissal.
                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });

                        builder.show();

                    }

                    return false;
                }
            });

        }

        else if(holder instanceof ViewHolderLoading){

            ViewHolderLoading viewHolderLoading = (ViewHolderLoading) holder;
            viewHolderLoading.progressBar.setIndeterminate(true);
        }
    }

    /**
     * Finds URLs by scheme (case-insensitive) in the original text and deletes each match from a
     * copy in which every '?' and '&' was already removed. The result is trimmed after each
     * removal. With no match, the original string comes back untouched. So a URL-free message
     * keeps its '?', while a message with a URL loses every '?' and '&' in its whole text.
     */
    private String removeUrl(String commentstr) {
        String urlPattern = "((https?|ftp|gopher|telnet|file|Unsure|http):((//)|(\\\\))+[\\w\\d:#@%/;$()~_?\\+-=\\\\\\.&]*)";
        Pattern p = Pattern.compile(urlPattern, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(commentstr);
        String newComment = commentstr.replaceAll("\\?", "").replaceAll("\\&", "");
        // Each match, with '?' and '&' stripped, is removed as plain text from what the earlier ones left
        while (m.find()) {
            commentstr = newComment = newComment.replace(m.group().replaceAll("\\?", "").replaceAll("\\&", ""), "").trim();
        }
        return commentstr;
    }

    public static List<String> extractUrls(String input) {

        List<String> result = new ArrayList<String>();

        String[] words = input.split("\\s+");

        Pattern pattern = Patterns.WEB_URL;

        for (String word : words) {
            if (pattern.matcher(word).find()) {
                if (!word.toLowerCase().contains("http://") && !word.toLowerCase().contains("https://")) {
                    word = "http://" + word;
                }
                result.add(word);
            }
        }

        return result;
    }

    /**
     * The video id is extracted by the Utilities helper and passed as "video_id".
     */
    private void playYoutubeVideo(String video_url) {

        String videoId = Utilities.getVideoIdFromYoutubeUrl(video_url);

        context.startActivity(new Intent(context, YoutubePlayerActivity.class)
                .putExtra("video_id", videoId));

    }

    /**
     * Once set, non-YouTube video taps are handed to this callback instead of opening the player.
     */
    public void setCallBack(IDownloadClick iDownloadClick) {
        this.iDownloadClick = iDownloadClick;
    }

    /**
     * With a callback, the URL, message id and progress ring go to it. Without one, the URL is
     * passed to ExoplayerActivity as "video_path".
     */
    private void playVideo(String videoUrl, String id, AdCircleProgress progressBar) {

        if (iDownloadClick != null) {
            iDownloadClick.onVideoDownloadClicked(videoUrl, id, progressBar);
        } else {
            context.startActivity(new Intent(context, ExoplayerActivity.class)
                    .putExtra("video_path", videoUrl));
        }
    }

    @Override
    public int getItemCount() {

        return messageModels.size();
    }

    @Override
    public int getItemViewType(int position) {

        // A caller shows a loading row at a position by putting null there.
        return messageModels.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    public MessageApiModel getItem(int position) {
        return messageModels.get(position);
    }

    /**
     * Text over 100 characters shows its first 95 followed by "... View More", which is 13
     * characters. For a 150-character message that gives 108 characters, and the span covers the
     * last 10, " View More", at positions 98 to 107. A message of exactly 100 characters is shown
     * in full.
     */
    private void addReadMore(final String text, final TextView textView) {

        if (text.length() > 100) {

            SpannableString ss = new SpannableString(text.substring(0, 95) + "... View More");
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {

                    addReadLess(text, textView);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    // The link text is drawn in the primary colour and without an underline.
                    ds.setColor(context.getResources().getColor(R.color.colorPrimary));
                }
            };
            ss.setSpan(clickableSpan, ss.length() - 10, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(ss);
            // LinkMovementMethod is what makes the ClickableSpan respond to taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());

        } else {

            textView.setText(text);
        }
    }

    /**
     * Shows the full text followed by " View Less". That suffix is exactly 10 characters, so the
     * span covers just it, and tapping it folds the text again through addReadMore.
     */
    private void addReadLess(final String text, final TextView textView) {

        SpannableString ss1 = new SpannableString(text + " View Less");
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                addReadMore(text, textView);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(context.getResources().getColor(R.color.colorPrimary));
            }
        };
        ss1.setSpan(clickableSpan1, ss1.length() - 10, ss1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ss1);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Replaces the list rather than appending to it, so the caller must pass the full list, and
     * every row is redrawn.
     */
    public void loadmore(ArrayList<MessageApiModel> homeworkModel) {
        this.messageModels = homeworkModel;
        notifyDataSetChanged();
    }

    private Boolean checkIfAlreadyAvailable(String fileUrl) {

        String fileName = fileUrl.replaceAll(".*/", "");
        String directoryPath = Utilities.getDirectoryPath(context.getApplicationInfo().dataDir);
        File file = new File(directoryPath, fileName);

        return file.exists();
    }

}
