/*
 * Adapts a list of HrSupplyEntity records into item_hr_supply rows for a list view, reusing
 * inflated rows through a ViewHolder kept as the row's tag. The entity carries several alternative
 * fields for the same slot (title, count, pay, time), and getView writes them in a fixed order so
 * the last non-null one is what shows. The certification label, member row visibility, type label
 * and its background colour are set on every call, so a recycled row gets these refreshed. The
 * list passed in is held by reference, and getCount and getView need the two-argument constructor,
 * since the no-argument one leaves the list null.
 */
package com.velderel.zhishe.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TableRow;
import android.widget.TextView;

import com.common.util.TimeUtil;
import com.velderel.zhishe.model.HrSupplyEntity;
import com.velderel.zhishewang.R;

import java.util.List;

public class HrSupplyAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Backing list, held by reference; changes to it appear after the owner calls
     * notifyDataSetChanged.
     */
    private List<HrSupplyEntity> data;

    public HrSupplyAdapter() {
    }

    public HrSupplyAdapter(Context mContext, List<HrSupplyEntity> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids are not stable across inserts or removals.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder = null;
        if (convertView == null) {
            viewholder = new ViewHolder();
            // Inflating with a null parent drops the layout_* attributes on the row's root
            // element.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hr_supply, null);
            viewholder.tvSupplyType = (TextView) convertView.findViewById(R.id.tv_supply_type);
            viewholder.tvSupplyName = (TextView) convertView.findViewById(R.id.tv_supply_name);
            viewholder.tvCertStatus = (TextView) convertView.findViewById(R.id.tv_cert_status);
            viewholder.tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
            viewholder.trHuiyuan = (TableRow) convertView.findViewById(R.id.tr_huiyuan);
            viewholder.tvCompanyName = (TextView) convertView.findViewById(R.id.tv_company_name);
            viewholder.tvSupplyTime = (TextView) convertView.findViewById(R.id.tv_supply_time);
            // tvRecruitTime is looked up with the same tv_supply_time id as tvSupplyTime, so both
            // fields refer to one view; only tvRecruitTime is written below.
            viewholder.tvRecruitTime = (TextView) convertView.findViewById(R.id.tv_supply_time);
            viewholder.tvSupplyNum = (TextView) convertView.findViewById(R.id.tv_supply_num);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }

        HrSupplyEntity hrSupplyEntity = data.get(position);
        // equals is called on the field itself, so company_cert must be non-null; only the exact
        // string "1" gives the certified label.
        if (hrSupplyEntity.company_cert.equals("1")) {
            viewholder.tvCertStatus.setText("已认证");
        } else {
            viewholder.tvCertStatus.setText("未认证");
        }

        // A vip of "1" shows the member row; any other value collapses it with GONE so it takes no
        // space.
        if (hrSupplyEntity.vip.equals("1")) {
            viewholder.trHuiyuan.setVisibility(View.VISIBLE);
        } else {
            viewholder.trHuiyuan.setVisibility(View.GONE);
        }

        viewholder.tvCompanyName.setText(hrSupplyEntity.company_name);
        // If both time and recruit_time are set, recruit_time is written second and is what shows.
        // The formatted text is cut to its first ten characters, so timesOne must return at least
        // ten or substring throws StringIndexOutOfBoundsException.
        if (hrSupplyEntity.time != null) {
            String supplyTime = TimeUtil.timesOne(hrSupplyEntity.time);
            viewholder.tvRecruitTime.setText(supplyTime.substring(0, 10));
        }
        if (hrSupplyEntity.recruit_time != null) {
            String supplyTime = TimeUtil.timesOne(hrSupplyEntity.recruit_time);
            viewholder.tvRecruitTime.setText(supplyTime.substring(0, 10));
        }
        // The count follows write order: number beats demand_number, which beats recruit_number,
        // which beats supply_number; for example, supply_number "5" with number "8" shows "8".
        if (hrSupplyEntity.supply_number != null) {
            viewholder.tvSupplyNum.setText(hrSupplyEntity.supply_number);
        }
        if (hrSupplyEntity.recruit_number != null) {
            viewholder.tvSupplyNum.setText(hrSupplyEntity.recruit_number);
        }
        if (hrSupplyEntity.demand_number != null) {
            viewholder.tvSupplyNum.setText(hrSupplyEntity.demand_number);
        }
        if (hrSupplyEntity.number != null) {
            viewholder.tvSupplyNum.setText(hrSupplyEntity.number);
        }
        // The title follows the same last-wins order: name, then supply_name, then demand_name,
        // then recruit_name.
        if (hrSupplyEntity.recruit_name != null) {
            viewholder.tvSupplyName.setText(hrSupplyEntity.recruit_name);
        }
        if (hrSupplyEntity.demand_name != null) {
            viewholder.tvSupplyName.setText(hrSupplyEntity.demand_name);
        }
        if (hrSupplyEntity.supply_name != null) {
            viewholder.tvSupplyName.setText(hrSupplyEntity.supply_name);
        }
        if (hrSupplyEntity.name != null) {
            viewholder.tvSupplyName.setText(hrSupplyEntity.name);
        }
        // Amount and settlement are joined by plain string concatenation with no separator, so
        // "300" and "abc" give "300abc", and a null settlement is appended as the text "null".
        // Later checks override earlier ones: money beats demand_money, which beats supply_money,
        // which beats recruit_money.
        if (hrSupplyEntity.recruit_money != null) {
            viewholder.tvMoney.setText(hrSupplyEntity.recruit_money + hrSupplyEntity.settlement);
        }

        if (hrSupplyEntity.supply_money != null) {
            viewholder.tvMoney.setText(hrSupplyEntity.supply_money + hrSupplyEntity.settlement);
        }
        if (hrSupplyEntity.demand_money != null) {
            viewholder.tvMoney.setText(hrSupplyEntity.demand_money + hrSupplyEntity.settlement);
        }
        if (hrSupplyEntity.money != null) {
            viewholder.tvMoney.setText(hrSupplyEntity.money + hrSupplyEntity.settlement);
        }
        // color is trimmed before parsing, so " #3399FF " becomes "#3399FF"; a value
        // Color.parseColor cannot read throws IllegalArgumentException.
        viewholder.tvSupplyType.setBackgroundColor(Color.parseColor(hrSupplyEntity.color.trim()));
        viewholder.tvSupplyType.setText(hrSupplyEntity.property);
        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    public class ViewHolder {
        TextView tvSupplyType;
        TextView tvSupplyName;
        TextView tvCertStatus;
        TextView tvMoney;
        TableRow trHuiyuan;
        TextView tvCompanyName;
        TextView tvSupplyTime;
        TextView tvRecruitTime;
        TextView tvSupplyNum;
    }
}
