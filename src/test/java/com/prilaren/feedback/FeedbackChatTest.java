/*
 * Robolectric tests of the feedback chat against LocalServer, started once per class. Before each
 * test the TalkManager singleton's reply, keyword and question-state fields are cleared and the
 * app's start block runs again, so no conversation state carries over between tests. open builds a
 * FeedbackActivity through setup, idles and lays out its list. The tests then type, click, idle,
 * and read either the adapter's messages or the visible texts and views through recursive helpers
 * that lay out each RecyclerView before walking it. QuestionState rows saved through LitePal drive
 * the "solved?" ask flow, and the last saved row is read back to check the resolve time.
 */
package com.prilaren.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvinia.face.app.R;
import com.prilaren.feedback.message.Message;
import com.prilaren.feedback.message.MessageType;
import com.prilaren.feedback.message.QuestionState;
import com.prilaren.feedback.message.TalkManager;
import com.calvinia.face.app.App;
import com.calvinia.face.app.StartApp;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.LocalServer;

/** J24: the feedback chat, opened by intent, talking to the local feedback server. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackChatTest {

    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    @AfterClass
    public static void stopServer() {
        LocalServer.stop();
    }

    @Before
    public void startApp() {
        // A new process: the conversation singleton starts empty.
        TalkManager talk = TalkManager.Holder.INSTANCE;
        // The singleton lives for the whole JVM, so without this reset one test's keywords and
        // question state would leak into the next.
        talk.autoReply = null;
        talk.keywordList = null;
        talk.keywordReplies = null;
        talk.questionState = null;
        StartApp.runStartBlock((App) RuntimeEnvironment.getApplication());
    }

    @Test
    public void chatSendsAsksAndEndsBout() throws Exception {
        FeedbackActivity chat = open();
        // shown also reads nested option lists, so both the welcome text and the option
        // "Placeholder question two?" are visible on opening.
        assertTrue(shown(chat).contains("Placeholder welcome message."));
        assertTrue(shown(chat).contains("Placeholder question two?"));

        chat.inputView.setText("How do I get a refund?");
        chat.sendButton.performClick();
        idle();
        List<String> texts = contents(chat);
        // The last two messages must be the user's text and then the reply matched to it.
        assertEquals(Arrays.asList("How do I get a refund?", "Placeholder reply about refunds."),
                texts.subList(texts.size() - 2, texts.size()));
        // A reply with an address shows the copy bar, which copies the whole address.
        chat.inputView.setText("My subscription?");
        chat.sendButton.performClick();
        idle();
        // find returns the first visible view with the id in depth-first order, which is the copy
        // bar of the reply just shown.
        find(chat.recyclerView, R.id.ll_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("john.doe@gmail.com", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Question two asks for the "solved?" follow-up.
        RecyclerView options = (RecyclerView) find(chat.recyclerView, R.id.rv_options);
        layout(options);
        options.getChildAt(1).performClick();
        idle();
        // Picking question two appends an ASK row, and the question state remembers that question
        // as the last one asked.
        assertEquals(MessageType.ASK, last(chat).getType());
        assertEquals("Placeholder question two?", TalkManager.Holder.INSTANCE.questionState.getLastQuestion().getContent());

        find(chat.recyclerView, R.id.tv_yes).performClick();
        idle();
        assertTrue(last(chat).isTalkBoutEnd());
        // Answering yes ends the bout, and the last saved QuestionState has its resolve time reset
        // to -1.
        assertEquals(-1L, DataSupport.findLast(QuestionState.class).getAskResolveTime());

        // The history comes back from the server on the next visit.
        List<String> history = contents(open());
        assertTrue(history.containsAll(Arrays.asList("How do I get a refund?", "Placeholder reply about refunds.",
                "Placeholder question two?")));
    }

    @Test
    public void followUpWithinTheHourAsksAgainOlderEndsTheBout() throws Exception {
        // A resolve time one minute old is within the hour, so opening the chat shows the ASK row.
        saveState(System.currentTimeMillis() - 60_000L);
        FeedbackActivity chat = open();
        assertTrue(types(chat).contains(MessageType.ASK));
        // Bout-end markers are counted before "no" so the next check can prove that "no" adds
        // none.
        long ends = chat.messageAdapter.messages.stream().filter(Message::isTalkBoutEnd).count();
        find(chat.recyclerView, R.id.tv_no).performClick();
        idle();
        // "No" removes the ASK row, keeps the bout open, and still clears the saved resolve time.
        assertFalse(types(chat).contains(MessageType.ASK));
        assertEquals(ends, chat.messageAdapter.messages.stream().filter(Message::isTalkBoutEnd).count());
        assertEquals(-1L, DataSupport.findLast(QuestionState.class).getAskResolveTime());

        // Older than an hour: the bout is ended on opening, and nothing asks.
        saveState(System.currentTimeMillis() - 2 * 3_600_000L);
        chat = open();
        assertFalse(types(chat).contains(MessageType.ASK));
        // Both the in-memory state and the stored row are reset to -1.
        assertEquals(-1L, TalkManager.Holder.INSTANCE.questionState.getAskResolveTime());
        assertEquals(-1L, DataSupport.findLast(QuestionState.class).getAskResolveTime());
    }

    @Test
    public void withTheServerDownTheUserIsToldAndKeepsTheText() throws Exception {
        String setting = System.getProperty(LocalServer.PROPERTY);
        // Port 1 on localhost gives the chat an address it cannot reach, so both the history load
        // and the send fail.
        System.setProperty(LocalServer.PROPERTY, "http://localhost:1/");
        try {
            FeedbackActivity chat = open();
            assertEquals(chat.getString(R.string.please_check_your_network), ShadowToast.getTextOfLatestToast());
            chat.inputView.setText("refund");
            chat.sendButton.performClick();
            idle();
            assertEquals(chat.getString(R.string.feedback_send_failed), ShadowToast.getTextOfLatestToast());
            // The unsent text stays as the only message with content, so the user does not lose
            // it.
            assertEquals(List.of("refund"), contents(chat));
        } finally {
            System.setProperty(LocalServer.PROPERTY, setting);
        }
    }

    @Test
    public void askRowGoesAfterTheLastUnansweredServiceMessage() {
        // Service messages with ids above lastReplyMsgId (7 here) count as unanswered.
        QuestionState state = new QuestionState();
        state.setLastReplyMsgId(7);
        TalkManager.Holder.INSTANCE.questionState = state;
        List<Message> messages = new ArrayList<>(Arrays.asList(
                message(1, Message.SENDER_USER), message(5, Message.SENDER_SERVICE),
                message(9, Message.SENDER_SERVICE), message(12, Message.SENDER_AUTO), message(13, Message.SENDER_USER)));
        // Worked: ids 9 (service) and 12 (auto) are above 7, but only service counts, so ASK goes
        // after id 9 at index 3, before the auto message; the list grows from 5 to 6.
        FeedbackActivity.insertAskMessageIfNeeded(null, messages);
        assertEquals(MessageType.ASK, messages.get(3).getType());
        assertEquals(6, messages.size());

        // With lastReplyMsgId at 9, no service message is newer, so nothing is inserted and the
        // size stays 2.
        state.setLastReplyMsgId(9);
        List<Message> answered = new ArrayList<>(Arrays.asList(message(5, Message.SENDER_SERVICE), message(9, Message.SENDER_SERVICE)));
        FeedbackActivity.insertAskMessageIfNeeded(null, answered);
        assertEquals(2, answered.size());
    }

    static Message message(long id, int sender) {
        Message m = new Message();
        m.setMsgId(id);
        m.setSender(sender);
        return m;
    }

    /**
     * Saves a QuestionState row through LitePal, with bout id 1 and the given resolve time, so the
     * next open sees a bout awaiting its follow-up.
     */
    static void saveState(long askResolveTime) {
        QuestionState state = new QuestionState();
        state.setAskResolveTime(askResolveTime);
        state.setBoutNewestMessageId(1L);
        state.save();
    }

    static FeedbackActivity open() throws InterruptedException {
        // setup takes the activity through create, start and resume, so its first requests are
        // already sent when idle runs.
        ActivityController<FeedbackActivity> controller = Robolectric.buildActivity(FeedbackActivity.class).setup();
        idle();
        layout(controller.get().recyclerView);
        return controller.get();
    }

    static void idle() throws InterruptedException {
        // 25 rounds advance the main looper clock by 5 s in all and sleep about 1 s of real time,
        // so network threads can finish and post back their results.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(40);
        }
    }

    static Message last(FeedbackActivity chat) {
        // Throws on an empty message list, so callers use it only after messages exist.
        return chat.messageAdapter.messages.get(chat.messageAdapter.messages.size() - 1);
    }

    static List<Integer> types(FeedbackActivity chat) {
        List<Integer> out = new ArrayList<>();
        for (Message m : chat.messageAdapter.messages) {
            out.add(m.getType());
        }
        return out;
    }

    static List<String> contents(FeedbackActivity chat) {
        List<String> out = new ArrayList<>();
        for (Message m : chat.messageAdapter.messages) {
            // Messages without content are skipped, so these lists hold only text messages.
            if (m.getContent() != null) {
                out.add(m.getContent());
            }
        }
        return out;
    }

    /** The texts on screen, option rows included. */
    static List<String> shown(FeedbackActivity chat) {
        layout(chat.recyclerView);
        return texts(chat.recyclerView, new ArrayList<>());
    }

    /**
     * Recurses through the view tree, laying out each RecyclerView first so its rows exist, and
     * collects only visible TextViews in child order.
     */
    static List<String> texts(View v, List<String> out) {
        if (v instanceof ViewGroup) {
            if (v instanceof RecyclerView) {
                layout(v);
            }
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        } else if (v instanceof TextView && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    /**
     * Depth-first search that lays out RecyclerViews on the way down, skips hidden matches and
     * returns null when none is found; callers click the result directly.
     */
    static View find(View v, int id) {
        if (v instanceof RecyclerView) {
            layout(v);
        }
        if (v.getId() == id && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void layout(View v) {
        // The width is fixed at 1080 px, and the 20000 px height cap lets a long chat lay out all
        // its rows so their views can be found.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, Math.max(v.getMeasuredHeight(), 1));
    }
}
