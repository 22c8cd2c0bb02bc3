/*
 * Shows numbered question and answer pairs, each in the platform two-line list item with the
 * question in text1 and the answer in text2. Until the adapter is attached both arrays are empty,
 * so the list reports no rows.
 */
package com.elvovio.sccd.user.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvovio.sccd.user.R;

/**
 * The run book's questions and answers, read from the string arrays question_titles and
 * question_answers (same order) when the list is attached.
 */
public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.QuestionHolder> {
    private String[] titles = new String[0];
    private String[] answers = new String[0];

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Loading here rather than in a constructor lets the adapter be created without a Context,
        // since the list's own resources supply the arrays.
        titles = recyclerView.getResources().getStringArray(R.array.question_titles);
        answers = recyclerView.getResources().getStringArray(R.array.question_answers);
    }

    @Override
    public QuestionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        return new QuestionHolder(view);
    }

    @Override
    public void onBindViewHolder(QuestionHolder holder, int position) {
        // Numbers are one-based: position 0 shows as "1. " followed by the first title.
        holder.titleView.setText((position + 1) + ". " + titles[position]);
        holder.answerView.setText(answers[position]);
    }

    @Override
    public int getItemCount() {
        // The shorter array sets the count, so with 12 titles and 11 answers only 11 rows appear
        // and no bind indexes past either array.
        return Math.min(titles.length, answers.length);
    }

    static class QuestionHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView answerView;

        QuestionHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(android.R.id.text1);
            answerView = (TextView) itemView.findViewById(android.R.id.text2);
        }
    }
}
