/*
 * Fills one row of the blog list from a BlogListEntity: author name, title, subtitle, a
 * comma-joined tag line and an image loaded by URL. The adapter uses getLayoutId and isForViewType
 * to pick this delegate, then calls convert for each row it binds.
 */
package com.melmedor.study.module.find;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmedor.study.R;
import com.melmedor.study.module.find.entity.BlogListEntity;
import com.melmedor.study.tool.ImageLoader2;
import com.melmedor.uilibrary.recycler.adapter.base.ItemDelegate;
import com.melmedor.uilibrary.recycler.adapter.base.RecyclerViewHolder;

import java.util.List;

public class BlogItemDelegate implements ItemDelegate<BlogListEntity> {
    @Override
    public int getLayoutId() {
        return R.layout.find_item_content_item;
    }

    @Override
    public boolean isForViewType(BlogListEntity item, int position) {
        // Accepts every item at every position, whatever its content.
        return true;
    }

    @Override
    public void convert(RecyclerViewHolder holder, BlogListEntity blogListEntity, int position) {
        // Stores the bound entity on the row view, so code holding only the view can get its
        // entity back.
        holder.getConvertView().setTag(blogListEntity);
        Context context = holder.getConvertView().getContext();
        TextView authorName = holder.getView(R.id.tv_author_name);
        authorName.setText(blogListEntity.getAuthor_name());

        TextView tvContent = holder.getView(R.id.tv_content);
        tvContent.setText(blogListEntity.getTitle());

        TextView tvSubContent = holder.getView(R.id.tv_sub_content);
        tvSubContent.setText(blogListEntity.getSub_title());

        List<String> tags = blogListEntity.getTag_name();
        if (tags != null && tags.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < tags.size(); i++) {
                String name = tags.get(i);
                builder.append(name).append(",");
            }
            // drop the trailing comma
            String builderName = builder.toString();
            TextView tagName = holder.getView(R.id.tv_tag_name);
            // With tags ["java", "web"] the builder holds "java,web," and the substring cuts it to
            // "java,web"; the non-empty check above keeps length() - 1 from going below zero.
            tagName.setText(builderName.substring(0, builderName.length() - 1));
        } else {
            // a reused row drops the tags of the entry it showed before
            ((TextView) holder.getView(R.id.tv_tag_name)).setText("");
        }

        ImageView imgView = holder.getView(R.id.iv_find_img);
        // The image is loaded only when the row view has a context.
        if (context != null) {
            ImageLoader2.displayUrl(context,blogListEntity.getImg(), imgView);
        }
    }
}
