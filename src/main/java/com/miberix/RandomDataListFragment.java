/*
 * Shows a list of twelve sensor parameters with random values. Each row pairs a name and unit from
 * SensorParameter with a random integer. newInstance stores the page number in the arguments
 * bundle and onCreate reads it back. onCreateView builds the rows and the adapter, and clicking
 * any row rerolls every row's value in place.
 */
package com.miberix;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class RandomDataListFragment extends ListFragment
{
    int number;
    static RandomDataListFragment newInstance(int num) {
        RandomDataListFragment fragmentList = new RandomDataListFragment();
        Bundle bundle = new Bundle();
        // Keeping the number in the arguments rather than in a field lets it survive when the
        // system re-creates the fragment.
        bundle.putInt("num",num);
        fragmentList.setArguments(bundle);
        return fragmentList;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to 1 when the fragment was created without arguments.
        number = getArguments() != null ? getArguments().getInt("num") : 1;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState)
    {
        Random rand = new Random();
        View v = inflater.inflate(R.layout.fragment_pager_list, container, false);
        // Each nextInt(n) gives 0 to n-1. The twelve entries line up by index with
        // SensorParameter.longNames and longUnits, which must hold at least twelve entries each.
        int[] Values = {rand.nextInt(0xFF),rand.nextInt(0x1770),rand.nextInt(60),rand.nextInt(60),rand.nextInt(60),rand.nextInt(60),rand.nextInt(0xFF),rand.nextInt(100),rand.nextInt(60),rand.nextInt(60),rand.nextInt(0xFF),rand.nextInt(100)};

        List<Map<String, Object>> list = new ArrayList<>(Values.length);

        for(int i = 0; i < Values.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("header", SensorParameter.longNames[i]);
            map.put("subHeader",SensorParameter.longUnits[i]);
            map.put("Parametr",Values[i]);
            list.add(map);
        }

        // These keys must match those put into each row map, and their order pairs with the view
        // ids in to.
        String[] from = {"header","subHeader","Parametr"};
        int[] to = {R.id.item_headerText,R.id.item_subHeaderText,R.id.item_ParametrText};

        SimpleAdapter sAdapter = new SimpleAdapter(getActivity(),list,R.layout.data_item,from,to);
        setListAdapter(sAdapter);
         return v;
    }

    @Override public void onListItemClick(ListView l, View v, int position, long id) {
        Log.i("FragmentList", "Item clicked: " + id);
        Random rand = new Random();
        SimpleAdapter sAdapter = (SimpleAdapter) l.getAdapter();
        for(int i=0; i<sAdapter.getCount(); i++){
            Map<String, Object> map = (Map<String, Object>) sAdapter.getItem(i);
            // SimpleAdapter.getItem returns the list's own maps, so writing into them changes the
            // shown data once notifyDataSetChanged runs. The new values range from 0 to 254.
            map.put("Parametr",rand.nextInt(0xFF));
        }
        sAdapter.notifyDataSetChanged();
    }
}
