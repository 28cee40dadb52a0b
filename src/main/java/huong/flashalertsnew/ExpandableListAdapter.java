/*
 * Adapts AppsConfig's header list and header-to-apps map to an ExpandableListView. Group positions
 * index the header list, and child positions index the app list stored under that header. Rows are
 * built from the shared map each time the list asks for them, so changes the activity makes to it
 * appear after notifyDataSetChanged. Group and child rows reuse inflated views through holder
 * objects stored as tags. A checkbox click on a child row is passed back to the caller through
 * CheckboxCallBack, together with that row's positions.
 */
package huong.flashalertsnew;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private ArrayList<String> listHeader;
    private HashMap<String, ArrayList<AppObj>> appCollections;
    private PackageManager packageManager;
    private int lastPosition = -1;
    private CheckboxCallBack checkboxCallBack;

    public ExpandableListAdapter(Context context, ArrayList<String> listHeader,
                                 HashMap<String, ArrayList<AppObj>> appCollections,
                                 CheckboxCallBack checkboxCallBack) {
        this.context = context;
        this.listHeader = listHeader;
        this.appCollections = appCollections;
        this.checkboxCallBack = checkboxCallBack;
        // Kept so that each child row can load its icon by package name.
        this.packageManager = context.getPackageManager();
    }

    @Override
    public int getGroupCount() {
        return this.listHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 when the header has no list in the map, such as before fillData has put the
        // groups in.
        if (listHeader != null) {
            String groupName = this.listHeader.get(groupPosition);
            if (appCollections.get(groupName) != null) {
                return this.appCollections.get(groupName).size();
            }
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.listHeader.get(groupPosition);
    }

    /**
     * Callers must only ask for positions within getChildrenCount, because this method does not
     * check that the group's list exists.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        String groupName = this.listHeader.get(groupPosition);
        ArrayList<AppObj> listAppObj = this.appCollections.get(groupName);
        return listAppObj.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, and hasStableIds returns false, so the list view does not rely
        // on ids to track rows across data changes.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderGroupView viewHolderGroupView;
        // Inflates only when no view is recycled. The holder kept in the tag saves repeated
        // findViewById calls on reused rows.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_group, null);
            viewHolderGroupView = new ViewHolderGroupView();
            viewHolderGroupView.lblListHeader = convertView
                    .findViewById(R.id.lblListHeader);
            convertView.setTag(viewHolderGroupView);
        } else {
            viewHolderGroupView = (ViewHolderGroupView) convertView.getTag();
        }

        viewHolderGroupView.lblListHeader.setText((String) getGroup(groupPosition));

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.item_applications, parent, false);
            mViewHolder = new ViewHolder();

            mViewHolder.imgIcon = convertView.findViewById(R.id.imgIcon);
            mViewHolder.txtAppName = convertView.findViewById(R.id.txtNameApplication);
            mViewHolder.cbxNameApp = convertView.findViewById(R.id.cbxApplication);

            // init animation
            Animation mLoadAnimation = AnimationUtils.loadAnimation(context, R.anim.listitem_up);
            // The animation runs only for freshly inflated rows, not for recycled ones. Its delay
            // grows by 100 ms per child position, so the fourth row (position 3) starts 300 ms
            // late.
            mLoadAnimation.setStartOffset(childPosition * 100);
            convertView.startAnimation(mLoadAnimation);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        AppObj appObject = (AppObj) getChild(groupPosition, childPosition);
        try {
            // If the package cannot be found, the error is logged and the label and checkbox are
            // still bound below.
            mViewHolder.imgIcon.setImageDrawable(packageManager.getApplicationIcon(appObject.getNamePackage()));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        mViewHolder.txtAppName.setText(appObject.getName());
        // Checkbox state is copied from the model on each bind, so a recycled view cannot show
        // another row's tick.
        mViewHolder.cbxNameApp.setChecked(appObject.isChecked());
        // A new listener is set on every bind, so a reused checkbox reports the positions of the
        // row it now shows rather than the row it was inflated for.
        mViewHolder.cbxNameApp.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                checkboxCallBack.checkboxCallBack(groupPosition,childPosition);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private class ViewHolderGroupView {
        private TextView lblListHeader;
    }

    private class ViewHolder {
        private ImageView imgIcon;
        private TextView txtAppName;
        private CheckBox cbxNameApp;
    }

    /**
     * Implemented by AppsConfig, which toggles the app at the given group and child positions.
     */
    public interface CheckboxCallBack{
        void checkboxCallBack(int groupPosition, int childPosition);
    }
}
