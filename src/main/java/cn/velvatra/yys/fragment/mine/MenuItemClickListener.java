package cn.velvatra.yys.fragment.mine;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.velvatra.share.ShareHelper;
import cn.velvatra.account.activity.WebActivity;
import cn.velvatra.framework.dialog.ConfirmDialog;
import cn.velvatra.framework.manager.UpdateManager;
import cn.velvatra.framework.util.NetworkMonitor;
import cn.velvatra.framework.util.ToastUtil;
import cn.velvatra.yys.R;
import cn.velvatra.yys.activity.FragmentContainerActionBarSolidActivity;
import cn.velvatra.yys.main.YYSApplication;
import cn.velvatra.yys.manager.UserManager;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final SettingFragment fragment;

    MenuItemClickListener(SettingFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch(position){
            // Shares the app through ShareHelper with its name, launcher icon, a title, a link, an
            // image and a message text.
            case 1:
                ShareHelper.share(fragment.getActivity(), fragment.getActivity().getResources().getString(R.string.app_name), R.drawable.ic_launcher,"牛的微商都在听课吧","http://t.example/product/shareapp",
                        "http://img.example/store/download/android01.png",
                        "@听课吧官微 牛的微商都在听课吧，这里能听到微商干货，和微商达人交流经验，小伙伴一起来吧:" + "http://t.example/product/shareapp" + " ");
                break;
            case 2:
                Intent copyrightIntent = new Intent(fragment.getActivity(),FragmentContainerActionBarSolidActivity.class);
                // The fragment class to host travels in the key.fragmentClass extra.
                copyrightIntent.putExtra("key.fragmentClass", CopyrightFragment.class);
                fragment.startActivity(copyrightIntent);
                break;
            case 3:
                // Progress is shown first. When offline it is closed at once and a toast is shown;
                // otherwise it stays up while UpdateManager checks against the server URL under
                // the tag setting.
                fragment.showProgress("检查中...");
            	if (NetworkMonitor.isNetworkConnected(fragment.getActivity())){
            		UpdateManager.getInstance().checkVersion("setting", YYSApplication.getInstance().getResources().getString(R.string.serverurl));    
                }else{
                    fragment.dismissProgressDialog();
                    ToastUtil.show(fragment.getActivity(), "网络异常,请检查网络");
                }
                break;
            case 4:
                Intent intent = new Intent(fragment.getActivity(), WebActivity.class);
                // The agreement page comes from the app's bundled assets.
                intent.putExtra("WEBURL", "file:///android_asset/UserAgreement.html");
                fragment.startActivity(intent);
                break;
            case 5:
                // Only a signed-in user gets the confirmation; the dialog is handed to
                // LogoutClickListener so its positive button can dismiss it.
                if(UserManager.getInstance().isLoggedIn()){
                    final ConfirmDialog dialog = new ConfirmDialog();
                    dialog.setTitle("登录退出确认");
                    dialog.setPositiveText("登出");
                    dialog.setMessage(R.string.are_yout_sure_your_wanna_loggout);
                    dialog.setPositiveListener(new LogoutClickListener(this,dialog));
                    dialog.show(fragment.getChildFragmentManager(), "dialog");
                }
                break;
            default:break;
        }
    }
}
