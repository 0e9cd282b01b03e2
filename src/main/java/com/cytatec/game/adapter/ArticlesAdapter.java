/*
 * Renders article rows, each showing a title and a publish time, using BaseListAdapter's list
 * handling. A row is inflated once and its two text views are cached in a holder kept in the view
 * tag.
 */
package com.cytatec.game.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytatec.game.bean.ArticlesBean;
import com.cytatec.game.util.ResourceUtils;

import java.util.List;

public class ArticlesAdapter extends BaseListAdapter {

    public ArticlesAdapter(Context context, List<ArticlesBean.ArticlesInfo> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        ArticlesHolder holder;
        // A recycled row already carries its holder in the tag, so the view lookups are skipped.
        if (convertView != null) {
            holder = (ArticlesHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, ResourceUtils.getLayoutId("game_articles_infos"), null);
            holder = new ArticlesHolder();
            convertView.setTag(holder);
            holder.title = (TextView) convertView.findViewById(ResourceUtils.getViewId("tv_atricles_title"));
            holder.desc = (TextView) convertView.findViewById(ResourceUtils.getViewId("tv_atricles_desc"));
        }
        ArticlesBean.ArticlesInfo articles = (ArticlesBean.ArticlesInfo) list.get(position);
        holder.title.setText(articles.getTitle());
        // The view held as desc receives the publish time, not description text.
        holder.desc.setText(articles.getPublish_time());
        return convertView;
    }

    private class ArticlesHolder {
        TextView title;// 标题
        TextView desc;// 描述
    }
}
