/*
 * Dislike dialog built on the imported TTDislikeDialogAbstract base. The constructor flattens the
 * DislikeInfo's tree of filter words into one list. FilterAdapter shows each word as a centered
 * text row in the layout's TTDislikeListView, and a tap closes the dialog and passes the chosen
 * word to the FilterSelectListener. When the info carries a PersonalizationPrompt, onCreate shows
 * the prompt text view. A click on it notifies the PromptClickListener and then calls the
 * inherited startPersonalizePromptActivity. Both listeners are optional and are read only inside
 * the click handlers, so they can be set at any point before the user taps.
 */
package com.sollavio.unity.sdk.splash.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.dislike.TTDislikeListView;
import com.sollavio.sdk.R;

import java.util.ArrayList;
import java.util.List;

public class CustomDislikeDialog extends TTDislikeDialogAbstract {

    final DislikeInfo dislikeInfo;
    /**
     * Holds only leaf words. It is never null after construction and is empty when the info has no
     * words; the adapter reads it by position.
     */
    final List<FilterWord> filterWords;
    /**
     * May be null; onCreate shows the prompt view only when it is set.
     */
    final PersonalizationPrompt personalizationPrompt;

    private FilterSelectListener filterListener;
    private PromptClickListener promptListener;

    public interface FilterSelectListener {
        void onFilterSelected(FilterWord filterWord);
    }

    public interface PromptClickListener {
        void onPersonalizePromptClick(PersonalizationPrompt prompt);
    }

    /**
     * dislikeInfo must not be null, because its getters are called directly here.
     */
    public CustomDislikeDialog(Context context, DislikeInfo dislikeInfo) {
        super(context);
        this.dislikeInfo = dislikeInfo;
        this.filterWords = flattenFilterWords(dislikeInfo.getFilterWords());
        this.personalizationPrompt = dislikeInfo.getPersonalizationPrompt();
    }

    /**
     * Flattens depth-first: a word with second-level options is replaced by its own flattened
     * options, so nesting of any depth ends up as leaves in their original order. For example, [A,
     * B{B1, B2}, C] becomes [A, B1, B2, C]. A null list yields an empty list.
     */
    private List<FilterWord> flattenFilterWords(List<FilterWord> filterWords) {
        List<FilterWord> flattenWords = new ArrayList<>();
        if (filterWords != null) {
            for (FilterWord filterWord : filterWords) {
                if (filterWord.hasSecondOptions()) {
                    flattenWords.addAll(flattenFilterWords(filterWord.getOptions()));
                } else {
                    flattenWords.add(filterWord);
                }
            }
        }
        return flattenWords;
    }

    public void setFilterListener(FilterSelectListener filterListener) {
        this.filterListener = filterListener;
    }

    public void setPromptListener(PromptClickListener promptListener) {
        this.promptListener = promptListener;
    }

    /**
     * The layout must contain lv_dislike_custom and tv_personalize_prompt, because onCreate looks
     * up both ids.
     */
    @Override
    public int getLayoutId() {
        return R.layout.dlg_dislike_custom;
    }

    /**
     * Names the same list view id that onCreate fills with FilterAdapter.
     */
    @Override
    public int[] getTTDislikeListViewIds() {
        return new int[]{R.id.lv_dislike_custom};
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化 ListView
        TTDislikeListView listView = findViewById(R.id.lv_dislike_custom);
        listView.setAdapter(new FilterAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The dialog is dismissed before the callback, so it closes even when no listener
                // is set.
                dismiss();
                if (filterListener != null) {
                    FilterWord filterWord = null;
                    // If the lookup or the cast fails, the listener still runs but receives null,
                    // so implementations must accept a null word.
                    try {
                        filterWord = (FilterWord) adapterView.getAdapter().getItem(i);
                    } catch (Throwable ignored) {
                    }
                    filterListener.onFilterSelected(filterWord);
                }
            }
        });

        // 初始化 PersonalizePromptView
        if (personalizationPrompt != null) {
            // The view becomes visible only on this path; without a prompt it keeps the visibility
            // set in the layout.
            TextView tvPrompt = findViewById(R.id.tv_personalize_prompt);
            tvPrompt.setVisibility(View.VISIBLE);
            tvPrompt.setText(personalizationPrompt.getName());

            // 设置个性化广告按钮点击事件
            tvPrompt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is notified first, and the personalization activity starts
                    // whether or not a listener is set.
                    if (promptListener != null) {
                        promptListener.onPersonalizePromptClick(personalizationPrompt);
                    }
                    // 点击后进入个性化设置页面
                    startPersonalizePromptActivity();
                }
            });
        }
    }

    class FilterAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count equals the number of leaf words; an empty list gives an empty list view.
            return filterWords == null ? 0 : filterWords.size();
        }

        @Override
        public Object getItem(int i) {
            return filterWords == null ? null : filterWords.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as its id.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row is a new black, centered TextView with 40 pixels of padding on every side,
            // showing the word's name.
            FilterWord filterWord = (FilterWord) getItem(position);
            TextView tv = new TextView(getContext());
            tv.setPadding(40, 40, 40, 40);
            tv.setTextColor(Color.BLACK);
            tv.setGravity(Gravity.CENTER);
            tv.setText(filterWord.getName());
            notifyDataSetChanged();
            return tv;
        }
    }
}
