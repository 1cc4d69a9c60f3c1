/*
 * Sets up the feedback chat screen: wires views to listener objects that receive this activity,
 * builds the message list, then drives the shared TalkManager singleton by replacing its worker
 * thread, posting the question-state init task, loading messages and posting two requests for the
 * keyword list and auto-replies using the configured appId. The destroyed and finishing flags
 * coordinate release of TalkManager: onPause releases when the activity is finishing, and
 * onDestroy releases only if onPause did not. insertAskMessageIfNeeded adds an ask marker after
 * the last unanswered agent message.
 */
package com.prilaren.feedback;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.http.ApiClient;

import feedback.layout.KeyboardLayoutListener;

import com.prilaren.feedback.message.AutoReplyHandler;
import com.prilaren.feedback.message.FeedbackConfig;
import com.prilaren.feedback.message.Message;
import com.prilaren.feedback.message.QuestionState;
import com.prilaren.feedback.message.TalkManager;
import com.prilaren.feedback.message.adapter.MessageAdapter;
import com.calvinia.face.app.R;

import java.util.HashMap;
import java.util.List;

import app.feedback.sync.AutoReplyCallback;
import app.feedback.sync.KeywordListCallback;
import app.feedback.sync.ManagerHolder;
import app.feedback.sync.QuestionStateInitTask;

import ui.BackClickListener;
import app.feedback.FeedbackHost;
import ui.HideKeyboardTouchListener;
import ui.MessageActionListener;
import chat.MessageItemListener;
import ui.QuestionStateListener;
import ui.RefreshListener;
import ui.SendClickListener;

public class FeedbackActivity extends Activity {

    /**
     * Starts true so isClosing reports closed until onCreate has run.
     */
    public boolean destroyed = true;
    /**
     * Set in onPause once the activity is finishing, so onDestroy skips a second release.
     */
    public boolean finishing = false;
    public boolean autoReplyLoaded = false;

    public RecyclerView recyclerView;
    public MessageAdapter messageAdapter;

    public EditText inputView;
    public View sendButton;
    public RelativeLayout inputBar;

    public SwipeRefreshLayout swipeRefreshLayout;
    public Toast toast;
    public boolean loadPending;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        destroyed = false;
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        inputView = (EditText) findViewById(R.id.text_input_view);
        sendButton = findViewById(R.id.btn_send_msg);
        inputBar = (RelativeLayout) findViewById(R.id.input_bar);
        sendButton.setOnClickListener(new SendClickListener(this));
        findViewById(R.id.iv_back).setOnClickListener(new BackClickListener(this));
        new KeyboardLayoutListener(getWindow().getDecorView(), new FeedbackHost(this));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        messageAdapter = new MessageAdapter();
        recyclerView.setAdapter(messageAdapter);
        recyclerView.setOnTouchListener(new HideKeyboardTouchListener(this));

        swipeRefreshLayout.setColorSchemeColors(Color.BLACK, Color.GRAY);
        swipeRefreshLayout.setOnRefreshListener(new RefreshListener(this));

        messageAdapter.onItemClickListener = new MessageItemListener(this);
        messageAdapter.onItemActionListener = new MessageActionListener(this);

        TalkManager talkManager = TalkManager.Holder.INSTANCE;
        talkManager.questionStateListener = new QuestionStateListener(this);

        // Restart the worker thread that loads the question state.
        HandlerThread oldThread = talkManager.talkThread;
        if (oldThread != null) {
            oldThread.quit();
        }
        talkManager.talkThread = new HandlerThread("TalkThread");
        talkManager.talkThread.start();
        talkManager.talkHandler = new Handler(talkManager.talkThread.getLooper());
        // The init task runs on the new thread, not the UI thread.
        talkManager.talkHandler.post(new QuestionStateInitTask(talkManager));

        FeedbackConfig config = FeedbackConfig.FeedbackConfigHolder.INSTANCE;
        ManagerHolder keywordListListener = new ManagerHolder(talkManager);
        HashMap keywordParams = new HashMap<>(1);
        keywordParams.put("appId", config.appId);
        ApiClient apiClient = ApiClient.INSTANCE;
        apiClient.post("https://feedback.example/guest/list/kw", keywordParams,
                new KeywordListCallback(keywordListListener));
        talkManager.loadMessages(0L);

        AutoReplyHandler autoReplyListener = new AutoReplyHandler(talkManager);
        HashMap autoReplyParams = new HashMap<>(1);
        autoReplyParams.put("appId", config.appId);
        apiClient.post("https://feedback.example/guest/list/auto/reply", autoReplyParams,
                new AutoReplyCallback(autoReplyListener));
    }

    /**
     * True after onDestroy, before onCreate, or once finish has been requested.
     */
    public final boolean isClosing() {
        return destroyed || isFinishing();
    }

    public static void hideKeyboard(FeedbackActivity activity, EditText textView) {
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        // Flag 0 requests no special hide behavior.
        imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // Skipped when onPause already released while finishing; otherwise, for example on a
        // destroy without finish, the release happens here.
        if (!finishing) TalkManager.Holder.INSTANCE.release();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Releasing here, while finishing, happens before onDestroy arrives.
        if (isFinishing()) {
            finishing = true;
            TalkManager.Holder.INSTANCE.release();
        }
    }

    // 消息列表中插入“开始提问”索引
    public static void insertAskMessageIfNeeded(FeedbackActivity activity, List<Message> messages) {
        // A null list is left unchanged; otherwise the list is changed in place and must accept
        // inserts.
        if (messages == null) {
            return;
        }
        // Stays -1 when no message qualifies.
        int askIndex = -1;
        for (int i = 0; i < messages.size(); i++) {
            Message message = messages.get(i);
            // Only messages that are not auto-replies, not from the user and not bout ends
            // qualify; a null question state lets every such message count.
            if (!message.isAutoReply() && !message.isUserMessage() && !message.isTalkBoutEnd()) {
                QuestionState state = TalkManager.Holder.INSTANCE.questionState;
                // Remember the last message newer than the last reply.
                if (state == null || state.getLastReplyMsgId() < message.getMsgId()) {
                    askIndex = i;
                }
            }
        }
        // The last qualifying index wins, since the loop keeps overwriting it. Example: user A at
        // 0, agent B id 5 at 1, agent C id 9 at 2, last reply id 7: only C qualifies and the
        // marker goes to index 3. Inserting after the loop keeps the indexes from shifting
        // mid-scan.
        if (askIndex != -1) {
            messages.add(askIndex + 1, Message.createAskMessage());
        }
    }
}
