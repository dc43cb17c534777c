/*
 * Dialog that shows a four-column grid of instrument items. Each constructor first seeds the list
 * with one fixed entry, then setupGrid runs loadItems, which picks an InstrumentSet by kind.
 * loadItems inserts that set's items through addItem ahead of the seeded entry, so the seeded
 * entry ends up last. The adapter is created only after loading, with this dialog as its source.
 * Callers attach a click handler through setItemClickListener and call refresh after adding items
 * later.
 */
package com.zaldavio.walkbandprem.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.zaldavio.walkbandprem.R;

import java.util.ArrayList;
import java.util.List;

public final class InstrumentDialog extends Dialog {

    Context context;
    /**
     * Picks the InstrumentSet in loadItems; 4096 also changes which fixed entry is seeded.
     */
    int kind;
    int currentType;
    List<InstrumentItem> items;
    /**
     * -10086 is kept when no selection is passed; the four-argument constructor overwrites it.
     */
    int selectedId;
    String tag;
    Resources resources;
    private GridView grid;
    private InstrumentSet strategy;
    private BaseAdapter adapter;
    /**
     * Serves both as the count of items added through addItem and as their insertion index, which
     * keeps the seeded entry after all of them.
     */
    int itemCount;
    int[] pianoTypes;
    int[] drumKitTypes;
    int[] guitarTypes;
    int[] bassTypes;

    public InstrumentDialog(Context context1, int setType, int currentType)
    {
        super(context1, R.style.customDialogStyle);
        selectedId = -10086; 
        tag = null;
        itemCount = 0;
        pianoTypes = (new int[] {
            257, 258, 259, 260, 261, 262
        });
        drumKitTypes = (new int[] {
            513, 514, 515, 516, 517
        });
        guitarTypes = (new int[] {
            769, 770, 771
        });
        bassTypes = (new int[] {
            1025, 1026, 1027
        });
        context = context1;
        resources = context1.getResources();
        kind = setType;
        this.currentType = currentType;
        items = new ArrayList<InstrumentItem>();
        // For kind 4096 this constructor seeds a bass entry, while the four-argument constructor
        // seeds a drum machine entry instead.
        if(kind != 4096)
        {
            Bitmap bitmap = BitmapFactory.decodeResource(resources, R.drawable.add);
            items.add(new InstrumentItem(null, bitmap, resources.getString(R.string.plugin_more), "null", false));
        } else
        {
            Bitmap bitmap1 = BitmapFactory.decodeResource(resources, R.drawable.add_bass_icon);
            items.add(new InstrumentItem(null, bitmap1, resources.getString(R.string.nav_bass), "null", false));
        }
        setupGrid();
    }

    public InstrumentDialog(Context context1, int setType, int currentType, int selected)
    {
        super(context1, R.style.customDialogStyle);
        selectedId = -10086;
        tag = null;
        itemCount = 0;
        pianoTypes = (new int[] {
            257, 258, 259, 260, 261, 262
        });
        drumKitTypes = (new int[] {
            513, 514, 515, 516, 517
        });
        guitarTypes = (new int[] {
            769, 770, 771
        });
        bassTypes = (new int[] {
            1025, 1026, 1027
        });
        context = context1;
        resources = context1.getResources();
        kind = setType;
        this.currentType = currentType;
        items = new ArrayList<InstrumentItem>();
        // Set before setupGrid, so the grid is built with the caller's selection already in place.
        selectedId = selected;
        if(kind != 4096)
        {
            Bitmap bitmap = BitmapFactory.decodeResource(resources, R.drawable.add);
            items.add(new InstrumentItem(null, bitmap, resources.getString(R.string.plugin_more), "null", false));
        } else
        {
            Bitmap bitmap1 = BitmapFactory.decodeResource(resources, R.drawable.add_drummachine_icon);
            items.add(new InstrumentItem(null, bitmap1, resources.getString(R.string.nav_drum_machine_text), "null", false));
        }
        setupGrid();
    }

    private void setupGrid()
    {
        grid = new GridView(context);
        grid.setCacheColorHint(resources.getColor(R.color.transparent));
        // Colour 0 is fully transparent, so pressed cells draw no selector highlight.
        grid.setSelector(new ColorDrawable(0));
        grid.setNumColumns(4);
        grid.setColumnWidth(resources.getDimensionPixelSize(R.dimen.instrument_gridview_columnwidth));
        grid.setStretchMode(3);
        // Items are loaded before the adapter is created, so the adapter's first pass sees the
        // full list.
        loadItems();
        setContentView(grid);
        adapter = new InstrumentAdapter(this);
        grid.setAdapter(adapter);
    }

    private void loadItems()
    {
        // A kind with no case leaves strategy null, and only the seeded entry is shown.
        switch(kind)
        {
        case 511: 
            strategy = new PianoInstrumentSet(this);
            break;

        case 767: 
            strategy = new DrumInstrumentSet(this);
            break;

        case 4095: 
            strategy = new PluginIconSet(this, (byte)0);
            break;

        case 4096: 
            strategy = new KeyboardIconSet(this, (byte)0);
            break;

        case 1023: 
            strategy = new GuitarInstrumentSet(this);
            break;

        case 1279: 
            strategy = new BassInstrumentSet(this);
            break;
        }
        if(strategy != null)
        {
            int[] icons = strategy.getIconIds();
            String[] names = strategy.getNames();
            int[] sampleIds = strategy.getSampleIds();
            String[] tags = strategy.getTags();
            int j = 0;
            // The loop runs over names.length, so the icon, sample and tag arrays must be at least
            // as long and in the same order.
            int length = names.length;
            while(j < length) 
            {
                addItem(new InstrumentItem(resources, icons[j], sampleIds[j], names[j], tags[j]));
                j++;
            }
        }
    }

    public int getMarketPosition()
    {
        // This is the index of the seeded entry; for example, after the 13 plugin items are
        // inserted it is 13.
        return itemCount;
    }

    public InstrumentItem getItem(int index)
    {
        return items.get(index);
    }

    public void setItemClickListener(android.widget.AdapterView.OnItemClickListener listener)
    {
        // grid is created in both constructors, so the check only matters for calls made during
        // construction.
        if(grid != null)
            grid.setOnItemClickListener(listener);
    }

    public void addItem(InstrumentItem item)
    {
        // For example, inserting a, b and c into [seed] gives [a, seed], then [a, b, seed], then
        // [a, b, c, seed].
        items.add(itemCount, item);
        itemCount++;
    }

    public void setTag(String tag1)
    {
        tag = tag1;
    }

    public void refresh()
    {
        // Items added after construction do not show until this is called.
        if(adapter != null)
            adapter.notifyDataSetChanged();
    }
}
