/*
 * Shows a list of spec options, each a label plus a check box whose state lives in the bean rather
 * than in the view. Toggling a box writes the new state into that bean, asks the list to redraw
 * and then notifies the registered CallBack, so the screen can react to the new selection.
 * getCallBack must be called before any box is toggled, because callBack is invoked without a null
 * check.
 */
package com.solvevan.aishangjie.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.entity.GuiGeBean1;

import java.util.List;

public class GuiGeAdapters extends BaseAdapter {

    private List<GuiGeBean1> guiGeBeen;
    private LayoutInflater inflater;
    private Context context;

    /**
     * Receiver of selection changes; despite its name, getCallBack stores the receiver rather than
     * returning it.
     */
    CallBack callBack;
    public void getCallBack(CallBack callBack){
        this.callBack=callBack;
    }
    public interface CallBack{
        /**
         * Runs after every toggle, once the bean already holds the new state and a redraw has been
         * requested.
         */
        void isSelector();
    }

    public GuiGeAdapters(Context context, List<GuiGeBean1> guiGeBeen) {
        this.context = context;
        this.guiGeBeen = guiGeBeen;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return guiGeBeen == null ? 0 : guiGeBeen.size();
    }

    @Override
    public Object getItem(int position) {
        return guiGeBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.peisng_adapter, null);
            holder = new ViewHolder();
            holder.tv_peisong_adapter = (TextView) convertView.findViewById(R.id.tv_peisong_adapter);
            holder.check_box = (CheckBox) convertView.findViewById(R.id.check_box);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_peisong_adapter.setText(guiGeBeen.get(position).getGuige());
        // The recycled row's old listener is cleared first, so setting the state does not write it
        // to the bean of the position the row used to show.
        holder.check_box.setOnCheckedChangeListener(null);
        // The state is read from the bean on every bind, so a recycled row shows the choice of the
        // position it now displays.
        holder.check_box.setChecked(guiGeBeen.get(position).isCheck());
        // A new listener is made per bind and captures this position, so a toggle updates exactly
        // the bean the row currently shows.
        holder.check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                guiGeBeen.get(position).setCheck(isChecked);
                // The redraw rebinds every visible row from the beans; during that rebind
                // setChecked runs with the listener detached, so it does not loop back here.
                notifyDataSetChanged();
                callBack.isSelector();
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tv_peisong_adapter;
        CheckBox check_box;
    }
}
