/*
 * Screen of the diagnostic assist tool. It lists the developer operations registered in
 * AssistToolManager for the current user and sends the chosen one as a command. onCreate reads the
 * UserContext and conversation id, registers a response listener, builds the views and fills the
 * list, whose row positions map back to opcodes through operationIndex. A tap either sends the
 * command at once, opens a dialog for a message id and addresses, or opens an on/off menu for the
 * arrival monitor. When the monitor's response arrives, the chosen state is stored for the
 * conversation and the list is rebuilt on the main thread.
 */
package com.alibaba.mobileim.assisttool.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.mobileim.assisttool.AssistResponseListener;
import com.alibaba.mobileim.assisttool.AssistToolManager;
import com.alibaba.mobileim.assisttool.handlers.developer.DeveloperOperation;
import com.alibaba.mobileim.assisttool.model.DiagnoseAssistBean;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.fundamental.widget.WxAlertDialog;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.taobao.etao.R;
import com.taobao.qui.component.CoContextMenu;
import com.taobao.qui.component.titlebar.CoTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AssistActionActivity extends Activity implements AdapterView.OnItemClickListener {

    public UserContext userContext;
    public String cvsId;
    /**
     * Opcode for each list row, filled in the same order as the adapter's rows so that onItemClick
     * can turn a position back into a key. It is rebuilt on every initData.
     */
    private String[] operationIndex;
    /**
     * Last on/off choice from the arrival-monitor menu; the response listener reads it and stores
     * it for the conversation.
     */
    public boolean enable;
    /**
     * Prefix currently chosen in the dialog's sender spinner; it is reset to the first prefix each
     * time the dialog opens.
     */
    public String fromPrefix;
    public String toPrefix;
    private ListView listView;
    private SimpleAdapter adapter;
    /**
     * Row keys "name" and "desc" are bound in order to the two views listed in to.
     */
    private String[] from = new String[]{"name", "desc"};
    private int[] to = new int[]{
            R.id.az3,
            R.id.az0,
    };

    private static final String EXTRA_USER_CONTEXT = "user_context";
    private static final String EXTRA_CVS_ID = "user_cvs_id";

    /**
     * The conversation must not be null, because its id is read here. The UserContext travels as a
     * Parcelable extra and is read back in onCreate.
     */
    public static void start(Context context, UserContext userContext, YWConversation conversation) {
        Intent starter = new Intent(context, AssistActionActivity.class);
        starter.putExtra(EXTRA_USER_CONTEXT, userContext);
        starter.putExtra(EXTRA_CVS_ID, conversation.getConversationId());
        context.startActivity(starter);

    }

    private CoTitleBar coTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.z);
        setContentView(R.layout.aw);

        // The UserContext extra must be present, because its user id selects the AssistToolManager
        // instance here and in every later lookup.
        userContext = getIntent().getParcelableExtra(EXTRA_USER_CONTEXT);
        cvsId = getIntent().getStringExtra(EXTRA_CVS_ID);
        AssistToolManager.getInstance(userContext.getLongUserId()).addAssistResponseListener(new AssistResponseListener() {
            @Override
            public void onResponse(DiagnoseAssistBean assistBean) {
                // Only arrival-monitor responses are handled. If the result has no "result" key,
                // the stored flag and the list stay unchanged.
                if (TextUtils.equals(assistBean.opcode, "msg.arrive.monitor")) {
                    JSONObject resultObject = assistBean.result;
                    try {
                        if (resultObject.has("result")) {
                            // Stores the last menu choice under a key built from the conversation
                            // id; for conversation "c1" the key is
                            // "c1_enable_monitor_per_msg_arrive".
                            IMPrefsTools.setBooleanPrefs(AssistActionActivity.this, cvsId + "_enable_monitor_per_msg_arrive", enable);
                            // The rebuild is posted to the main looper because it replaces the
                            // ListView adapter, which Android allows only on the UI thread.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    initData();
                                }
                            });
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
        // initViews must run first, because initData sets the adapter on listView.
        initViews();

        initData();
        listView.setOnItemClickListener(this);
    }

    private void initViews() {
        coTitleBar = findViewById(R.id.v3);
        listView = findViewById(R.id.az2);
        coTitleBar.setTitle(getString(R.string.aliwx_diagnostic_tools));
    }


    /**
     * Each map entry becomes a row showing the operation's class simple name and its description,
     * and the entry's key goes into operationIndex at the same index. For example, three entries
     * give rows 0 to 2 and a three-slot operationIndex, while an empty map gives an empty list.
     */
    public void initData() {
        Map<String, DeveloperOperation> operations = AssistToolManager.getInstance(userContext.getLongUserId()).getDeveloperOperationMap();
        List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>(operations.size());
        operationIndex = new String[operations.size()];
        int index = 0;
        Map<String, Object> dataItem;
        for (Map.Entry<String, DeveloperOperation> entry : operations.entrySet()) {
            dataItem = new HashMap<String, Object>();
            dataItem.put("name", entry.getValue().getClass().getSimpleName());
            dataItem.put("desc", entry.getValue().getOperationDesc());
            dataList.add(dataItem);
            operationIndex[index++] = entry.getKey();
        }
        adapter = new SimpleAdapter(this, dataList, R.layout.h_, from, to);
        listView.setAdapter(adapter);
    }

    /**
     * 发送诊断指令
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The row becomes an opcode, and the opcode becomes a level that picks how the command is
        // sent. Unknown opcodes get -1 and reach the default branch.
        final String operation = operationIndex[position];
        int operationLevel;
        switch (operation) {
            case "app.config":
                operationLevel = 0;
                break;
            case "im.config":
                operationLevel = 1;
                break;
            case "device.config":
                operationLevel = 2;
                break;
            case "log.upload":
                operationLevel = 3;
                break;
            case "msg.structuredlog":
                operationLevel = 4;
                break;
            case "msg.arrive.monitor":
                operationLevel = 5;
                break;
            default:
                operationLevel = -1;
        }
        switch (operationLevel) {
            // The structured-log command needs a message id, so the dialog sends it instead of
            // this branch.
            case 4:
                showInputMsgIdDialog("msg.structuredlog");
                break;
            case 3:
            case 2:
            case 1:
            case 0:
                // These four opcodes are sent with a null operand.
                final DeveloperOperation operation1 = AssistToolManager.getInstance(userContext.getLongUserId()).getDeveloperOperationMap().get(operation);
                operation1.sendCommand(null);
                break;
            case 5:
                // Menu item 0 turns monitoring on and sends "1"; item 1 turns it off and sends "0"
                // through 1 - which. enable keeps the choice for the response listener.
                CoContextMenu.builder()
                        .title(getString(R.string.aliwx_arrival_rate_msg))
                        .items(new String[]{getString(R.string.aliwx_open), getString(R.string.jn)})
                        .listener(new CoContextMenu.SelectMenuListener() {
                            @Override
                            public void onSelectMenu(int which) {
                                enable = which == 0;
                                DeveloperOperation developerOperation = AssistToolManager.getInstance(userContext.getLongUserId()).getDeveloperOperationMap().get(operation);
                                developerOperation.sendCommand(String.valueOf(1 - which));
                            }
                        })
                        .build(this)
                        .show();
                // 弹出菜单后继续发送当前的操作数
            default:
                // Case 5 falls through to here, so the stored operand goes out as soon as the menu
                // is shown, and the menu's own command follows later. For other opcodes, an
                // operation missing from the map is skipped.
                final DeveloperOperation operation2 = AssistToolManager.getInstance(userContext.getLongUserId()).getDeveloperOperationMap().get(operation);
                if (operation2 != null) {
                    operation2.sendCommand(operation2.getOperand());
                }
                break;
        }

    }

    /**
     * The local fields from, to, fromPrefix and toPrefix shadow the members of the same names, so
     * the listeners and the OK handler reach the members through AssistActionActivity.this.
     */
    private void showInputMsgIdDialog(final String opcode) {
        WxAlertDialog.Builder builder = new WxAlertDialog.Builder(this);
        final EditText input = new EditText(this);
        final EditText from = new EditText(this);
        final EditText to = new EditText(this);
        final Spinner fromPrefix = new Spinner(this);
        final Spinner toPrefix = new Spinner(this);
        final String[] prefixs = getResources().getStringArray(R.array.i);
        // One adapter feeds both spinners, so both offer the same prefix list.
        ArrayAdapter<String> adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, prefixs);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fromPrefix.setAdapter(adapter);
        fromPrefix.setSelection(0);
        toPrefix.setAdapter(adapter);
        toPrefix.setSelection(0);
        input.setHint(R.string.a6i);
        from.setHint(R.string.a6f);
        to.setHint(R.string.a6x);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(16, 16, 16, 16);
        layout.addView(input);
        LinearLayout subLayout = new LinearLayout(this);
        subLayout.addView(fromPrefix);
        subLayout.addView(from);
        LinearLayout subLayout1 = new LinearLayout(this);
        subLayout1.addView(toPrefix);
        subLayout1.addView(to);
        layout.addView(subLayout);
        layout.addView(subLayout1);
        // Matches the spinners' starting index 0, so a choice made in an earlier dialog is not
        // reused.
        this.fromPrefix = prefixs[0];
        this.toPrefix = prefixs[0];
        //监听器
        fromPrefix.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                AssistActionActivity.this.fromPrefix = prefixs[pos];
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        //监听器
        toPrefix.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                AssistActionActivity.this.toPrefix = prefixs[pos];
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        builder.setTitle(getString(R.string.a6j)).setNegativeButton(R.string.jm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setPositiveButton(R.string.jo, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only a non-empty, digits-only id is sent; anything else clears the field and
                // sends nothing. A digits-only value beyond the long range makes parseLong throw.
                if (!TextUtils.isEmpty(input.getText()) && TextUtils.isDigitsOnly(input.getText())) {
                    long msgId = Long.parseLong(input.getText().toString());
                    JSONObject jsonObject = new JSONObject();
                    try {
                        String fromText = from.getText().toString();
                        String toText = to.getText().toString();
                        jsonObject.put("msgId", msgId);
                        // An empty field gives "" and drops its prefix. Otherwise the prefix and
                        // the text are joined, so prefix P and text abc give "Pabc".
                        jsonObject.put("from", TextUtils.isEmpty(fromText) ? "" : AssistActionActivity.this.fromPrefix + from.getText().toString());
                        jsonObject.put("to", TextUtils.isEmpty(toText) ? "" : AssistActionActivity.this.toPrefix + to.getText().toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The operation is looked up when OK is clicked, not when the dialog opens.
                    final DeveloperOperation operation = AssistToolManager.getInstance(userContext.getLongUserId()).getDeveloperOperationMap().get(opcode);
                    operation.sendCommand(jsonObject.toString());
                } else {
                    input.setText("");
                }
            }
        }).setView(layout);

        final AlertDialog dialog = builder.create();
        dialog.show();
        // Posted on the input view so it runs after show() has created the dialog window. It then
        // clears the given window flags, and is skipped when the dialog has no window.
        input.post(new Runnable() {
            @Override
            public void run() {
                if (dialog.getWindow() != null) {
                    dialog.getWindow().clearFlags(131080);
                }
            }
        });
    }

}
