/*
 * Turns a list of report sections into one scrolling list of rows, all built from the same row
 * layout. Each section takes one title position followed by one position per row. getItemCount and
 * onBindViewHolder walk the sections in the same order, so a flat position maps back to its
 * section and row. RowHolder fills a title cell and up to three value cells, and hides the ones a
 * section doesn't use.
 */
package report;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltador.invoice.R;

import java.util.ArrayList;
import java.util.List;

import base.ReportRow;
import section.ReportSection;

/**
 * Lists report sections one after the other: a title row, then one row per month with the
 * section's amount columns.
 */
public class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.RowHolder>
{
    private final List<ReportSection> sections = new ArrayList<ReportSection>();

    public void addSection(ReportSection section)
    {
        sections.add(section);
        // Both the count and the position mapping are worked out from sections, so the adapter is
        // told to read everything again.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount()
    {
        int count = 0;
        for (ReportSection section : sections)
        {
            count += 1 + section.rows.size();
        }
        return count;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_row, parent, false);
        return new RowHolder(view);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position)
    {
        // Each pass of the loop covers one section. Position 0 is its title, 1 to rows.size() are
        // its rows, and anything larger moves on to the next section. Example: with sections of 2
        // and 3 rows, position 4 becomes 1 in the second section, which is its first row.
        for (ReportSection section : sections)
        {
            if (position == 0)
            {
                holder.bind(section.title, null, section.cols, true);
                return;
            }
            if (position <= section.rows.size())
            {
                ReportRow row = section.rows.get(position - 1);
                holder.bind(row.month, row, section.cols, false);
                return;
            }
            position -= 1 + section.rows.size();
        }
    }

    static class RowHolder extends RecyclerView.ViewHolder
    {
        private final TextView[] texts;

        RowHolder(View view)
        {
            super(view);
            texts = new TextView[] { view.findViewById(R.id.report_row_title), view.findViewById(R.id.report_row_first),
                    view.findViewById(R.id.report_row_second), view.findViewById(R.id.report_row_third) };
        }

        void bind(String title, ReportRow row, int cols, boolean header)
        {
            // A title row has no ReportRow, so its three value cells are set to null and show
            // nothing.
            String[] values = row == null ? new String[3] : new String[] { row.first, row.second, row.third };
            texts[0].setText(title);
            texts[0].setTypeface(null, header ? Typeface.BOLD : Typeface.NORMAL);
            for (int i = 0; i < 3; i++)
            {
                texts[i + 1].setText(values[i]);
                // cols decides how many value cells stay visible: with cols 2, the third cell is
                // gone.
                texts[i + 1].setVisibility(i < cols ? View.VISIBLE : View.GONE);
            }
        }
    }
}
