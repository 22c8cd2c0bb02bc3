/*
 * Renders News.ListBean items as news_item rows and opens an item's page when its row is tapped.
 * setData replaces the adapter's list and appendData adds to its end, and both then redraw every
 * row. Each holder's bind fills the title, time and image from the item at its position. It also
 * records that position as the row's tag, which onClick reads to pick the item and start
 * WebView_Activity.
 */
package com.elvovio.sccd.user.ui.news.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvovio.sccd.user.R;
import com.elvovio.sccd.user.entity.News;
import com.elvovio.sccd.user.ui.web.WebView_Activity;
import com.elvovio.sccd.user.utils.ImageLoader;
import com.elvovio.sccd.user.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter {
  /**
   * The adapter's own list, filled only through setData and appendData; it starts empty.
   */
  private List<News.ListBean> newsItems = new ArrayList<>();

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
    View view = layoutInflater.inflate(R.layout.news_item, parent, false);
    return new NewsViewHolder(view, parent.getContext());
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ((NewsViewHolder) holder).bind(position);
  }

  @Override
  public int getItemCount() {
    return newsItems.size();
  }

  public void setData(List<News.ListBean> postItems) {
    this.newsItems.clear();
    this.newsItems.addAll(postItems);
    notifyDataSetChanged();
  }

  public void appendData(List<News.ListBean> postItems) {
    // New items go after the existing ones, so with 10 rows shown and 10 appended, the rows run
    // from 0 to 19 and earlier positions keep their items.
    this.newsItems.addAll(postItems);
    notifyDataSetChanged();
  }

  public class NewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private Context context;
    private ImageView imageView;
    private TextView timeView;
    private View itemView;
    private TextView titleView;

    NewsViewHolder(View itemView, Context context) {
      super(itemView);
      this.context = context;
      this.itemView = itemView;
      imageView = (ImageView) itemView.findViewById(R.id.mNewsImage);
      timeView = (TextView) itemView.findViewById(R.id.mNewsTime);
      titleView = (TextView) itemView.findViewById(R.id.mNewsTitle);
      itemView.setOnClickListener(this);
    }

    @SuppressLint("SetTextI18n")
    public void bind(int position) {
      try {
        News.ListBean newsItem = newsItems.get(position);
        titleView.setText(newsItem.getTitle());
        timeView.setText(newsItem.getCreateTime());
        String imgUrl = newsItem.getImg();
        // The stored image path is passed through UrlUtils.toFullUrl before loading, the same
        // conversion that onClick applies to the content path.
        ImageLoader.loadImage(context, imageView, UrlUtils.toFullUrl(imgUrl));
        // Storing the position lets one listener per holder serve whatever item the recycled row
        // now shows; bind(5) tags the row with 5, and a tap then opens item 5.
        itemView.setTag(position);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    @Override
    public void onClick(View v) {
      // the item's position is stored as the view's tag in bind()
      int position = (Integer) itemView.getTag();
      News.ListBean item = newsItems.get(position);
      Intent intent = new Intent(context, WebView_Activity.class);
      // The full content URL and the title travel as extras under the keys "url" and "title".
      intent.putExtra("url", UrlUtils.toFullUrl(item.getContentPath()));
      intent.putExtra("title", item.getTitle());
      context.startActivity(intent);
    }
  }
}
