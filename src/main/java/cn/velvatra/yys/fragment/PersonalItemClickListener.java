package cn.velvatra.yys.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.velvatra.framework.util.ListItemUtil;
import cn.velvatra.yys.activity.FragmentContainerActionBarTranslucentActivity;
import cn.velvatra.yys.model.PersonalItem;

/**
 * Opens AudioDetailFragment for the tapped product in the translucent container.
 */
class PersonalItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final PersonalInfoFragment fragment;

    PersonalItemClickListener(PersonalInfoFragment personalinfofragment) {
        fragment = personalinfofragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        // The list has a header placeholder and a loading footer, so the raw position i is not an
        // index into items. An empty list has no row to read.
        PersonalItem personalitem = fragment.items.isEmpty() ? null : fragment.items.get(ListItemUtil.getDataPosition(i, fragment.listView));
        if(ListItemUtil.isValidItem(personalitem, i, fragment.listView, fragment.items))
        {
            Intent intent = new Intent(fragment.getActivity(), FragmentContainerActionBarTranslucentActivity.class);
            intent.putExtra("key.fragmentClass", AudioDetailFragment.class);
            intent.putExtra("key.overflowmenu", true);
            // Passes the product id and cover URL, with the overflow menu enabled.
            intent.putExtra("key.Id", personalitem.product.id);
            intent.putExtra("key.coverUrl", personalitem.product.imageUrl);
            fragment.startActivity(intent);
        }
    }
}
