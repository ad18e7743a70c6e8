/*
 * Shows the quoted message above the chat input. createView inflates the layout and keeps the
 * title, text and container views in fields. render then switches on the state's string: "empty"
 * hides the whole view, and "normal" shows it and fills both text views from the state. Any other
 * value leaves the view as it was. createView must run before render, because render uses those
 * fields.
 */
package com.taobao.message.chat.component.quoteinput;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.taobao.etao.R;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.kit.util.MessageLog;

/**
 * Quote input view
 */

public class QuoteInputView extends BaseReactView<QuoteInputState> {

  private String TAG = "QuoteInputView";

  public ViewGroup containerV;
  public TextView titleV;
  public TextView textV;
  public View.OnClickListener onClickListener;

  public QuoteInputView() {
  }

  @Override
  public View createView(@NonNull RuntimeContext runtimeContext, @NonNull ViewGroup viewGroup) {
    // Inflated with attachToRoot false, so the parent only supplies layout parameters and the
    // caller attaches the returned view.
    View relativeLayout = LayoutInflater.from(viewGroup.getContext())
        .inflate(R.layout.sf, viewGroup, false);

    titleV = (TextView) relativeLayout.findViewById(R.id.c0g);
    textV = (TextView) relativeLayout.findViewById(R.id.c0e);
    containerV = (ViewGroup) relativeLayout.findViewById(R.id.b3l);

    onClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
      }
    };

    return relativeLayout;
  }

  @Override
  public View getView() {
    return super.getView();
  }

  @Override
  public void render(View view, @NonNull QuoteInputState state) {
    switch (state.state) {
      case "empty":
        if(MessageLog.isDebug())
          MessageLog.d("quote", "hideQuoteContentEvent");
        // Hides the root from getView rather than the container, so the whole strip gives up its
        // layout space.
        getView().setVisibility(View.GONE);
        break;
      case "normal":

        if(MessageLog.isDebug())
          MessageLog.d("quote", "showQuoteContentEvent");
        getView().setVisibility(View.VISIBLE);

        containerV.setOnClickListener(onClickListener);

        titleV.setText(state.getQuoteDisplayName());
        textV.setText(state.getShowText());
        break;
      default:
        break;
    }
  }
}
