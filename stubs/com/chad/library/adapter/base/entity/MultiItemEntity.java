// Stands for BaseRecyclerViewAdapterHelper 2.x's entity.MultiItemEntity (only 3.x is served, with
// another API): a small working replacement. An item that tells BaseMultiItemQuickAdapter its row type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {

    int getItemType();
}
