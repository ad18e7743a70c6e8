package com.telnenor.unwmsgsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.taobao.etao.EtaoInit;
import com.taobao.etao.R;
import com.taobao.login4android.Login;
import com.taobao.message.MessageSdkSetup;
import com.taobao.message.chat.component.chatinput.view.icon.IToolView;
import com.taobao.message.chat.component.chatinput.view.icon.ToolButton;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.message.system.SystemMessageView;
import com.taobao.message.container.dynamic.ClassPool;
import com.taobao.message.datasdk.facade.inter.impl.MessageServiceFacade;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.message.launcher.init.SdkInitManager;
import com.taobao.message.search.engine.module.MessageFts;
import com.taobao.message.search.engine.module.MessageSearchModelWap;
import com.taobao.message.ui.biz.mediapick.view.MultiPickGalleryActivity;
import com.taobao.message.ui.launcher.init.MessageUIInitManager;
import com.taobao.message.uikit.media.query.PhotoChooseHelper;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.MessageService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The chat jobs as a user does them, from the IM service's "contact the shop" (UNWMsg.gotoIm) to the shop's chat page,
 * on the local message store: each shop's chat keeps its own texts, a sent text revoked from its message menu shows
 * as revoked, the message search finds a sent word, and the input's tools put an expression in the field and send a
 * picked picture.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopChatTest {

    /** The message SDK takes its set-up once a process; the tests of one run share it, so each starts it afresh. */
    @Before
    @After
    public void freshProcess() throws Exception {
        EtaoInit.isHasInited = false;
        Field injected = SdkInitManager.class.getDeclaredField("isInjectGlobalDependency");
        injected.setAccessible(true);
        injected.setBoolean(null, false);
        Field uiInjected = MessageUIInitManager.class.getDeclaredField("isInit");
        uiInjected.setAccessible(true);
        uiInjected.setBoolean(MessageUIInitManager.getInstance(), false);
        // the picture picker probes the media store's tables once a process; this test's store differs from the default
        Field thumbnails = PhotoChooseHelper.class.getDeclaredField("ImageThumbnailSql");
        thumbnails.setAccessible(true);
        thumbnails.set(null, "");
    }

    @Test
    public void eachShopsChatShowsOnlyItsOwnTexts() throws Exception {
        UNWMsg im = MessageSdkSetup.startImSignedIn();
        send(contactTheShop(im, "shop1"), "hello shop");
        Activity second = contactTheShop(im, "shop2");
        assertFalse(shown(second).contains("hello shop"));
        send(second, "hi shop two");

        Activity again = contactTheShop(im, "shop1"); // opened again: the page's cached conversation
        Gateway.waitFor(() -> shown(again).contains("hello shop"));
        List<String> first = shown(again);
        assertTrue(first.contains("hello shop"));
        assertFalse(first.contains("hi shop two"));
        Activity secondAgain = contactTheShop(im, "shop2");
        Gateway.waitFor(() -> shown(secondAgain).contains("hi shop two"));
        assertTrue(shown(secondAgain).contains("hi shop two"));
    }

    /**
     * The chat's header sits in the page's action bar, shown: its back control (the default left item) and the shop's
     * button that the page config gives it; a tap on the back control closes the chat.
     */
    @Test
    public void theHeaderShowsInTheBarAndItsBackClosesTheChat() throws Exception {
        AppCompatActivity chat = (AppCompatActivity) contactTheShop(MessageSdkSetup.startImSignedIn(), "shop5");
        ActionBar bar = chat.getSupportActionBar();
        View header = chat.findViewById(R.id.b8j);
        assertTrue(bar.isShowing());
        assertSame(header, bar.getCustomView());
        assertTrue(header.isShown() && header.getWidth() > 0 && header.getHeight() > 0);
        List<String> texts = shown(chat);
        assertTrue(texts.toString(), texts.contains("‹") && texts.contains("店铺"));

        chat.findViewById(R.id.ami).performClick();
        StartScreen.settle();
        assertTrue(chat.isFinishing());
    }

    /** "撤回" on a sent text's message menu (a long press on its bubble): the chat shows it revoked in its place. */
    @Test
    public void aTextRevokedFromItsMenuShowsAsRevoked() throws Exception {
        Activity chat = contactTheShop(MessageSdkSetup.startImSignedIn(), "shop3");
        send(chat, "see you soon");
        revoke(chat, "see you soon");

        List<String> texts = shown(chat);
        assertFalse(texts.contains("see you soon"));
        assertTrue(texts.contains("你撤回了一条消息"));
    }

    /**
     * On a slow device a message's view takes longer to make than the list waits for (20 ms): the row shows a stand-in
     * first and, once the view is made, the revoked text's notice.
     */
    @Test
    public void aRevokeWhoseViewIsSlowToMakeStillShows() throws Exception {
        ClassPool.instance().put(SystemMessageView.NAME, SlowSystemMessageView.class);
        try {
            Activity chat = contactTheShop(MessageSdkSetup.startImSignedIn(), "shop7");
            send(chat, "made slowly");
            revoke(chat, "made slowly");
            assertTrue(shown(chat).contains("你撤回了一条消息"));
        } finally {
            ClassPool.instance().put(SystemMessageView.NAME, SystemMessageView.class);
        }
    }

    /** The system message view (a revoked message's notice among them), made in 40 ms. */
    public static class SlowSystemMessageView extends SystemMessageView {
        public SlowSystemMessageView() throws InterruptedException {
            Thread.sleep(40);
        }
    }

    /** The message search (as the open API's dataAPI.search.search asks it) lists a sent text by a word of it. */
    @Test
    public void aSearchForASentWordListsTheText() throws Exception {
        send(contactTheShop(MessageSdkSetup.startImSignedIn(), "shop4"), "Where is my parcel");

        List<Object> found = new ArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        MsgSdkAPI.getInstance().getSearchService(TaoIdentifierProvider.getIdentifier(Login.getUserId()))
                .search(null, "parcel", 1, new DataCallback<Map<String, Object>>() {
                    @Override
                    public void onData(Map<String, Object> data) {
                        if (data.get("message") != null) {
                            found.addAll((List<?>) data.get("message"));
                        }
                    }

                    @Override
                    public void onComplete() {
                        done.countDown();
                    }

                    @Override
                    public void onError(String code, String message, Object data) {
                        done.countDown();
                    }
                });
        assertTrue(done.await(5, TimeUnit.SECONDS));

        assertEquals(1, found.size());
        List<MessageFts> texts = ((MessageSearchModelWap) found.get(0)).getMessageFtsList();
        assertEquals("Where is my parcel", texts.get(0).getSearchText());
    }

    /**
     * The input row holds the tools of the input config that the IM service's start registers: voice left of the
     * field, emotion in it and plus right of it. Emotion opens the expression panel, whose expression goes into the
     * field; plus opens the panel of 拍照 and 相册, and 相册 the picture picker, whose picked picture is sent and shows
     * in the chat. With no text typed, voice puts the hold-to-talk button in the field's place. A sent text, expression
     * and picture show on the sender's side: at the row's right edge, the avatar at their right; the shop's answer
     * shows on its side, the left.
     */
    @Test
    public void theInputToolsPutAnExpressionInTheFieldAndSendAPickedPicture() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Robolectric.setupContentProvider(Gallery.class, "media");
        ContentValues row = new ContentValues();
        row.put("_data", picture.getPath());
        row.put("bucket_id", "1");
        row.put("bucket_display_name", "Camera");
        row.put("mime_type", "image/png");
        row.put("date_added", 1700000000L);
        row.put("_size", picture.length());
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"); // as the user allowed the gallery

        Activity chat = contactTheShop(MessageSdkSetup.startImSignedIn(), "shop6");
        EditText field = chat.findViewById(R.id.au1);
        int[] x = {left(tool(chat, "voice")), left(field), left(tool(chat, "emotion")), left(tool(chat, "plus"))};
        assertTrue(x[0] < x[1] && x[1] < x[2] && x[2] < x[3]);

        tap(tool(chat, "emotion"));
        Gateway.waitFor(() -> StartScreen.find(chat.findViewById(R.id.a5k), GridView.class) != null);
        GridView expressions = StartScreen.find(chat.findViewById(R.id.a5k), GridView.class);
        assertTrue(StartScreen.shows(expressions));
        expressions.performItemClick(expressions.getChildAt(0), 0, 0);
        StartScreen.settle();
        assertEquals(1, field.getText().getSpans(0, field.length(), ImageSpan.class).length);
        String expression = field.getText().toString();
        tap(StartScreen.find(chat.findViewById(R.id.au3), ToolButton.class)); // sent
        assertTrue(onTheRight(StartScreen.textView(chat.getWindow().getDecorView(), expression)));

        tap(tool(chat, "plus"));
        assertTrue(shown(chat).containsAll(List.of("拍照", "相册")));
        View album = StartScreen.textView(chat.getWindow().getDecorView(), "相册");
        while (!(album.getParent() instanceof GridView)) {
            album = (View) album.getParent();
        }
        GridView tools = (GridView) album.getParent();
        tools.performItemClick(album, tools.indexOfChild(album), 0);
        StartScreen.settle();
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(MultiPickGalleryActivity.class, pick.intent).setup().get();
        GridView pictures = picker.findViewById(R.id.aap);
        Gateway.waitFor(() -> pictures.getChildCount() == 1);
        ((ViewGroup) pictures.getChildAt(0)).getChildAt(2).performClick(); // its check
        picker.findViewById(R.id.a7b).performClick(); // 发送
        Gateway.waitFor(picker::isFinishing);
        shadowOf(chat).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Gateway.waitFor(() -> chat.findViewById(R.id.ajy) != null);
        StartScreen.settle();
        TUrlImageView sent = chat.findViewById(R.id.ajy);
        assertTrue(StartScreen.shows(sent));
        assertEquals(40, ((BitmapDrawable) sent.getDrawable()).getBitmap().getHeight());
        assertTrue(onTheRight(sent));
        send(chat, "hi");
        View text = StartScreen.textView(chat.getWindow().getDecorView(), "hi");
        assertTrue(onTheRight(text));
        // the shop answers it
        Message hi = (Message) ((MessageVO<?>) bubble(text).getChildAt(0).getTag()).originMessage;
        Message answer = new Message(new MsgCode("answer", "answer"));
        answer.setConversationCode(hi.getConversationCode());
        answer.setMsgType(hi.getMsgType());
        answer.setSender(Target.obtain("3", hi.getConversationCode().split("#")[1])); // the shop: 3#<its id>#...
        answer.setReceiver(hi.getSender());
        answer.setSendTime(hi.getSendTime() + 1);
        answer.setSortTimeMicrosecond(hi.getSortTimeMicrosecond() + 1);
        answer.setOriginalData(new HashMap<>(Map.of("text", "welcome")));
        Field store = MessageServiceFacade.class.getDeclaredField("messageService"); // the local store, as a push adds it
        store.setAccessible(true);
        ((MessageService) store.get(MsgSdkAPI.getInstance().getDataService(TaoIdentifierProvider.getIdentifier(
                Login.getUserId()), "im_bc").getMessageService())).addSmartMessage(List.of(answer), null, null);
        StartScreen.settle();
        assertFalse(onTheRight(StartScreen.textView(chat.getWindow().getDecorView(), "welcome")));

        tap(tool(chat, "voice"));
        assertTrue(shown(chat).contains("按住 说话"));
        assertFalse(field.isShown());
    }

    /** "Contact the shop" with the shop's nick: the chat page that the IM service opens, in front (focused). */
    private static Activity contactTheShop(UNWMsg im, String shopNick) throws Exception {
        HashMap<String, String> info = new HashMap<>();
        info.put("shopNick", shopNick);
        im.gotoIm(info);
        StartScreen.settle();
        Activity chat = StartScreen.run(StartScreen.nextStarted());
        ((ShadowViewRootImpl) Shadow.extract(chat.getWindow().getDecorView().getViewRootImpl())).callWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the chat's features that mount a little later
        StartScreen.settle();
        // the page's layers are built once its layout answers come back, which takes longer on a busy machine
        Gateway.waitFor(() -> chat.findViewById(R.id.au1) != null);
        StartScreen.settle();
        return chat;
    }

    /**
     * Types the text into the chat's input field and taps its send button, as a user does: the field shows, wider
     * than half the page, and once typed into, the send button shows beside it, to its right in the same row.
     */
    private static void send(Activity chat, String text) throws Exception {
        EditText input = chat.findViewById(R.id.au1);
        assertTrue(StartScreen.shows(input) && input.getWidth() > chat.getWindow().getDecorView().getWidth() / 2);
        input.setText(text);
        StartScreen.settle();
        ToolButton send = StartScreen.find(chat.findViewById(R.id.au3), ToolButton.class);
        int[] field = new int[2];
        int[] button = new int[2];
        input.getLocationOnScreen(field);
        send.getLocationOnScreen(button);
        assertTrue(StartScreen.shows(send) && button[0] >= field[0] + input.getWidth()
                && button[1] < field[1] + input.getHeight() && field[1] < button[1] + send.getHeight());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)); // the input takes no click within half a second of the last
        send.performClick();
        StartScreen.settle();
    }

    /** "撤回" on the sent text's message menu, which a long press on its bubble opens. */
    private static void revoke(Activity chat, String text) throws Exception {
        View bubble = StartScreen.textView(chat.getWindow().getDecorView(), text);
        while (!bubble.isLongClickable()) {
            bubble = (View) bubble.getParent();
        }
        assertTrue(bubble.performLongClick());
        StartScreen.settle();
        Dialog menu = ShadowDialog.getLatestDialog();
        StartScreen.textView(menu.getWindow().getDecorView(), "撤回").performClick();
        StartScreen.settle();
    }

    /** The input's tool of this action. */
    private static View tool(Activity chat, String action) {
        List<View> views = new ArrayList<>(List.of(chat.getWindow().getDecorView()));
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            if (view instanceof IToolView && action.equals(((IToolView) view).getActionName())) {
                return view;
            }
            for (int j = 0; view instanceof ViewGroup && j < ((ViewGroup) view).getChildCount(); j++) {
                views.add(((ViewGroup) view).getChildAt(j));
            }
        }
        throw new AssertionError("no tool " + action);
    }

    /** A tap on the shown tool, past the half second within which the input takes no second click. */
    private static void tap(View tool) throws Exception {
        assertTrue(StartScreen.shows(tool));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        tool.performClick();
        StartScreen.settle();
    }

    /** The bubble that holds the view sits at its row's right edge, the row's avatar just right of it: the sender's side. */
    private static boolean onTheRight(View view) {
        View bubble = bubble(view);
        View row = bubble;
        while (row.getId() != R.id.pl) {
            row = (View) row.getParent();
        }
        View avatar = row.findViewById(R.id.al7);
        int gap = left(avatar) - (left(bubble) + bubble.getWidth());
        return gap >= 0 && gap < row.getWidth() / 8 && left(avatar) + avatar.getWidth() > left(row) + row.getWidth() * 7 / 8;
    }

    /** The message bubble (its content container) that holds the view. */
    private static ViewGroup bubble(View view) {
        while (view.getId() != R.id.bxt) {
            view = (View) view.getParent();
        }
        return (ViewGroup) view;
    }

    private static int left(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[0];
    }

    /**
     * The device's media store as the picture picker asks it: its tables, queried with the picker's SQL (Robolectric's
     * own store takes no file path, and writing a file into it needs JVM options that the build does not give).
     */
    public static class Gallery extends ContentProvider {
        private final SQLiteDatabase db = SQLiteDatabase.create(null);

        @Override
        public boolean onCreate() {
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, bucket_id TEXT,"
                    + " bucket_display_name TEXT, mime_type TEXT, orientation INTEGER, date_added INTEGER, _size INTEGER)");
            db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, album TEXT, artist TEXT,"
                    + " _display_name TEXT, mime_type TEXT, duration INTEGER, _size INTEGER, date_added INTEGER)");
            db.execSQL("CREATE TABLE thumbnails (_id INTEGER PRIMARY KEY, _data TEXT, image_id INTEGER)");
            return true;
        }

        private static String table(Uri uri) {
            return uri.getPathSegments().get(1).equals("video") ? "video" : "images";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            SQLiteQueryBuilder query = new SQLiteQueryBuilder();
            query.setTables(table(uri));
            return query.query(db, projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The texts that show on the page: visible text views with a size. */
    private static List<String> shown(Activity page) {
        List<String> texts = new ArrayList<>();
        collect(page.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && view.getWidth() > 0 && view.getHeight() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
