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
class PersonalItemClickListener implements AdapterView.OnItemClickListener {
    final PersonalInfoFragment fragment;

    PersonalItemClickListener(PersonalInfoFragment personalInfoFragment) {
        fragment = personalInfoFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The list has a header placeholder and a loading footer, so the raw position is not an
        // index into items. An empty list has no row to read.
        PersonalItem personalItem = fragment.items.isEmpty() ? null : fragment.items.get(ListItemUtil.getDataPosition(position, fragment.listView));
        if(ListItemUtil.isValidItem(personalItem, position, fragment.listView, fragment.items))
        {
            Intent intent = new Intent(fragment.getActivity(), FragmentContainerActionBarTranslucentActivity.class);
            intent.putExtra("key.fragmentClass", AudioDetailFragment.class);
            intent.putExtra("key.overflowmenu", true);
            // Passes the product id and cover URL, with the overflow menu enabled.
            intent.putExtra("key.Id", personalItem.product.id);
            intent.putExtra("key.coverUrl", personalItem.product.imageUrl);
            fragment.startActivity(intent);
        }
    }
}
