package app.invoice.support;

import android.content.Context;

import com.zaltador.invoice.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Class to calculate the due date.
 * 
 */
public abstract class
DueDateCalculator {

	/**
	 * Adds to the invoiceDate the amount of days, months or leaves the date to
	 * be in cash, the type and amount of days, months is determined by the
	 * "offset" parameter.
	 * 
	 * T - Cash (immediately) => returns the same date CXX - Custom => returns the date without changes D[0-9]* - Adds the number of days to the date struck E[0-9]* - Adds the number of days and moves to the end of that month M[0-9]* - Adds the number of months to the date struck
	 * 
	 * If offset is null, empty, unknown or invalid then the assumed value is M1 (one month)
	 * 
	 * @param invoiceDate
	 *            Invoice date
	 * @param offset
	 *            Offset definition of the type and amount of days offset (T, CXX, DXX, EXX, MXX)
	 * 
	 * @return Invoice due date
	 * 
	 */
	public static Date addDueOffset(Date invoiceDate, String offset) {

		Calendar calendar = Calendar.getInstance();

		calendar.setTime(invoiceDate);

		try{

			if (offset == null || offset.equals("")) {
				calendar.add(Calendar.MONTH, 1);
				return calendar.getTime();
			}

			if(offset.substring(0,1).equals("T"))
			{
				return calendar.getTime();
			}
			else if(offset.substring(0,1).equals("D") && offset.length() > 1)
			{
				int offsetInt = Integer.parseInt(offset.substring(1));
				calendar.add(Calendar.DATE, offsetInt);
				return calendar.getTime();
			}
			else if(offset.substring(0,1).equals("E") && offset.length() > 1)
			{
				int offsetInt = Integer.parseInt(offset.substring(1));
				calendar.add(Calendar.DATE, offsetInt);
				calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
				return calendar.getTime();
			}
			else if(offset.substring(0,1).equals("M") && offset.length() > 1)
			{
				int offsetInt = Integer.parseInt(offset.substring(1));
				calendar.add(Calendar.MONTH, offsetInt);
				return calendar.getTime();
			}
			else if(offset.substring(0,1).equals("C"))
			{
				return calendar.getTime();
			}

			calendar.add(Calendar.MONTH, 1);
			return calendar.getTime();

		}catch (Exception e){
			calendar.add(Calendar.MONTH, 1);
			return calendar.getTime();

		}
	}

	public static List<DueDateOption> dueDateOptions(Context context)
	{
		List<DueDateOption> options = new ArrayList<DueDateOption>();
		options.add(new DueDateOption("T", context.getString(R.string.due_immediately)));

		options.add(new DueDateOption("D1", String.format(context.getString( R.string.plural_days),"1")));
		options.add(new DueDateOption("D2", String.format(context.getString( R.string.plural_day),"2")));
		options.add(new DueDateOption("D3", String.format(context.getString( R.string.plural_day),"3")));
		options.add(new DueDateOption("D4", String.format(context.getString( R.string.plural_day),"4")));
		options.add(new DueDateOption("D5", String.format(context.getString( R.string.plural_day),"5")));
		options.add(new DueDateOption("D6", String.format(context.getString( R.string.plural_day),"6")));
		options.add(new DueDateOption("D7", String.format(context.getString( R.string.plural_day),"7")));
		options.add(new DueDateOption("D14",String.format( context.getString( R.string.plural_day),"14")));
		options.add(new DueDateOption("D21", String.format(context.getString( R.string.plural_day),"21")));
		options.add(new DueDateOption("D28", String.format(context.getString( R.string.plural_day),"28")));
		options.add(new DueDateOption("E30", String.format(context.getString( R.string.plural_day_end),"30")));
		options.add(new DueDateOption("M1", String.format(context.getString( R.string.plural_month), "1")));
		options.add(new DueDateOption("E60",String.format( context.getString( R.string.plural_day_end),"60")));
		options.add(new DueDateOption("M2", String.format(context.getString( R.string.plural_month),"2")));
		options.add(new DueDateOption("M3", String.format(context.getString( R.string.plural_month),"3")));
		options.add(new DueDateOption("C", context.getString( R.string.due_custom)));

		return options;
	}


	public static class DueDateOption {
		public String code;
		public String label;

		public DueDateOption(String code, String label)
		{
			this.code = code;
			this.label = label;
		}

		@Override
		public String toString()
		{
			return this.label;
		}
	}

}
