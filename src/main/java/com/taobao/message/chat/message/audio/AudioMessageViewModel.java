/*
 * Passes list changes in the message flow on to the audio presenter. The constructor registers a
 * callback on the flow, and for removed, inserted and changed ranges that callback collects only
 * the Audio messages in the range and forwards them. Nothing is forwarded until
 * setViewEventHandler has stored a presenter, so events arriving before that are dropped.
 */
package com.taobao.message.chat.message.audio;

import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.BizMessageViewModel;
import com.taobao.message.chat.component.messageflow.IMessageViewPresenter;
import com.taobao.message.chat.component.messageflow.base.OnListChangedCallback;
import com.taobao.message.chat.component.messageflow.data.MessageVO;

import java.util.ArrayList;
import java.util.List;

public class AudioMessageViewModel extends BizMessageViewModel {
    private List<MessageVO>                messageVOList;
    /**
     * Stored by setViewEventHandler; it stays null until then.
     */
    public IAudioMessagePresenter                     modelPresenter;

    public AudioMessageViewModel(MessageFlowContract.Interface messageFlow) {

        messageFlow.addOnListChangedCallback(new OnListChangedCallback<List<MessageVO>>() {
            @Override
            public void onItemRangeRemoved(List<MessageVO> dataSet, int start, int count) {
                // Removal events are also ignored when the data set is empty.
                if (null != modelPresenter && dataSet.size() > 0){
                    List<MessageVO> temp = new ArrayList<>(getItemCount(count));
                    // The loop stops at the end of the list or at start + count, whichever comes
                    // first; start 3 and count 4 on a list of 5 checks only indexes 3 and 4.
                    for (int i = start; i < dataSet.size() && i < start + count; i++){
                        if (dataSet.get(i).content instanceof Audio){
                            temp.add(dataSet.get(i));
                        }
                    }
                    // The presenter gets the original start but only the number of Audio items
                    // found, which can be smaller than count.
                    modelPresenter.onItemRangeRemoved(temp,start,temp.size());
                }
            }

            @Override
            public void onItemRangeInserted(List<MessageVO> dataSet, int start, int count) {
                if (null != modelPresenter){
                    List<MessageVO> temp = new ArrayList<>(getItemCount(count));
                    for (int i = start; i < dataSet.size() && i < start + count; i++){
                        if (dataSet.get(i).content instanceof Audio){
                            temp.add(dataSet.get(i));
                        }
                    }
                    modelPresenter.onItemRangeInserted(temp,start,temp.size());
                }

            }

            @Override
            public void onItemRangeChanged(List<MessageVO> dataSet, int start, int count) {
                if (null != modelPresenter){
                    List<MessageVO> temp = new ArrayList<>(getItemCount(count));
                    for (int i = start; i < dataSet.size() && i < start + count; i++){
                        if (dataSet.get(i).content instanceof Audio){
                            temp.add(dataSet.get(i));
                        }
                    }
                    // Changed ranges are forwarded through onItemRangeInserted.
                    modelPresenter.onItemRangeInserted(temp,start,temp.size());
                }

            }

            @Override
            public void onChanged(List<MessageVO> sender) {

            }

            @Override
            public void onItemRangeMoved(List<MessageVO> sender, int fromPosition, int toPosition) {

            }

            @Override
            public void onItemLoad(int position) {

            }
        });
    }

    // initial capacity guess: half of the range for ranges larger than 2
    public int getItemCount(int start){
        // Callers pass the range count here. A count of 6 gives capacity 3 and a count of 2 gives
        // 2. This only sets the starting capacity, and the list still grows as needed.
        return start > 2 ? start>>1: start;
    }

    @Override
    public void setViewEventHandler(IMessageViewPresenter viewEventHandler) {
        // The cast throws ClassCastException if the handler does not implement
        // IAudioMessagePresenter.
        this.modelPresenter = (IAudioMessagePresenter)viewEventHandler;
    }


}
