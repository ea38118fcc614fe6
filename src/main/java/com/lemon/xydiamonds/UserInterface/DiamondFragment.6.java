/*
 * Runs the diamond search screen. It keeps every filter choice in fields and lists, edits them
 * through pop-up dialogs, and fetches results page by page in an AsyncTask. Each filter dialog
 * writes its choice back into its button label, and then countFilters recounts the active filters
 * from the views. restoreFilterState pushes the stored lists and strings back into the adapters,
 * buttons, text fields and check boxes, then recounts. resetSearch goes back to page one, clears
 * the adapter's selection and restarts the search, and startSearch cancels any task still running
 * before it starts a new one. The wishlist and mail dialogs collect input and pass it on to the
 * date pickers or to a MailToOther task.
 */
package com.lemon.xydiamonds.UserInterface;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lemon.xydiamonds.Adapter.DiamondSwipeAdapter;
import com.lemon.xydiamonds.Adapter.LocationChoiceAdapter;
import com.lemon.xydiamonds.Adapter.MultipleChoiceAdapter;
import com.lemon.xydiamonds.Adapter.SavedSearchAdapter;
import com.lemon.xydiamonds.Adapter.ShapeChoiceAdapter;
import com.lemon.xydiamonds.Adapter.SizeMultipleChoiceAdapter;
import com.lemon.xydiamonds.AsynkTask.MailToOther;
import com.lemon.xydiamonds.MainActivity;
import com.lemon.xydiamonds.R;
import com.lemon.xydiamonds.Util.AppConstant;
import com.lemon.xydiamonds.Util.Bookends;
import com.lemon.xydiamonds.customcontroll.CustomMessageView;
import com.lemon.xydiamonds.customcontroll.FloatLabel;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONObject;

/**
 * The fragment is the click listener for the wishlist buttons and date fields, and the date-set
 * callback for both date pickers. Both pickers share that one callback, so isSearchFromDate tells
 * it which date is being set.
 */
public class DiamondFragment extends Fragment implements View.OnClickListener,CompoundButton.OnCheckedChangeListener, DatePickerDialog.OnDateSetListener,TextWatcher {
	
	/**
	 * fancySelected picks which radio button restoreFilterState checks, and the four checked flags
	 * are copied straight onto checkFirst to checkFourth.
	 */
	private boolean fancySelected,checkedFirst,checkedSecond,checkedThird,checkedFourth;
	MultipleChoiceAdapter colorAdapter;
	MultipleChoiceAdapter fancyColorAdapter,fancyIntensityAdapter,fancyOvertoneAdapter;
	MultipleChoiceAdapter clarityAdapter,labAdapter,fluoAdapter;
	private ShapeChoiceAdapter shapeAdapter;
	private LocationChoiceAdapter locationAdapter;
	private SizeMultipleChoiceAdapter sizeAdapter;
	private DiamondSwipeAdapter diamondAdapter;
	/**
	 * Set to true whenever either wishlist date picker is opened.
	 */
	private boolean dateSelected=false;
	
	/**
	 * Starts at -1 and is passed unchanged to setSelectedLocation when the filters are restored.
	 */
	private int countryIndex = -1;
	/**
	 * The to-date picker reads this as its earliest allowed date once demandFromCalendar exists.
	 */
	private Date fromDate2;
	
	/**
	 * The current multi-choice selections for tinge and milky. They stay null until a Done press
	 * or a restore creates them, so showFilterDialog checks for null before preloading from them.
	 */
	private ArrayList<String> selectedGroups,milkyList;
	
	/**
	 * restoreFilterState reads these by position: indices 1 to 4 are matched against cuts, 5 to 8
	 * against polishes, and 9 to 12 against symmetries. Index 0 is not touched there.
	 */
	private ArrayList<CheckBox> checkBoxes = new ArrayList<CheckBox>();
	/**
	 * Each label whose text is not empty counts as one active filter. restoreFilterState refills
	 * them in order from priceAndSizeRanges.
	 */
	private ArrayList<FloatLabel> floatLabels = new ArrayList<FloatLabel>();
	
	/**
	 * Caches the row's check text view in the view tag, so the styling in getView runs only when a
	 * row is first created.
	 */
	private static class ViewHolder
	{         
		 CheckedTextView checkedText;
	}
	
	private CustomMessageView messageView;
	
	private RelativeLayout callLayout;
	private LinearLayout allFilterLayout,canOfferLayout,frontLine3,cartLayout,filterLayout;
	private FloatLabel floatLabel;
	/**
	 * One-based page index. resetSearch sets it back to 1.
	 */
	private int pageNumber = 1;
	private MainActivity mainActivity;
	private Button btnWishlistOk,btnWishlistCancel,fromGirdleButton,toGirdleButton,culetButton,girdleConditionButton,tingeButton,
		milkyButton,fromDateButton,toDateButton;
	private CheckBox checkFirst,checkSecond,checkThird,checkFourth;
	private String certificate, cutText, clarityText, fluorescenceText,selectedColor;
	private RadioButton colorRadio,fancyRadio;
	/**
	 * These strings are copied onto buttons during restore: currentFilter goes to fromGirdleButton
	 * and girdlePercentTo2 goes to toGirdleButton.
	 */
	private String currentFilter,girdlePercentTo2,culetCondition,tinge,milky,girdleCondition,backFromText,uploadFromText,uploadToText,backToText,cutsPlaceholder,
			currentSearchName,pendingFilterName,pendingFilter,filterSummary,lengthFromText;
	/**
	 * True while the from-date picker is open and false for the to-date picker.
	 */
	private boolean isSearchFromDate;
	private EditText noteInput,piecesField,fromDateField,toDateField;
	private DatePickerDialog datePicker;
	private Dialog emailDialog,addWishListDialog;
	private Calendar defaultFromCalendar,defaultToCalendar,demandFromCalendar,demandToCalendar,uploadFromCalendar,uploadToCalendar;
	private Date fromDate,uploadFromDate,uploadToDate,toDate;
	
	
	private ArrayList<String> shapes = new ArrayList<String>();
	private int savedIndex = -1;
	private SavedSearchAdapter savedSearchAdapter;
	private ArrayList<String> selectedSizes = new ArrayList<String>();
	private ArrayList<String> colors = new ArrayList<String>();
	private ArrayList<String> fancyColors = new ArrayList<String>();
	private ArrayList<String> fancyColorIntensities = new ArrayList<String>();
	private ArrayList<String> fancyColorOvertones = new ArrayList<String>();
	private ArrayList<String> clarities = new ArrayList<String>();
	private ArrayList<String> labs = new ArrayList<String>();
	private ArrayList<String> cuts = new ArrayList<String>();
	private ArrayList<String> polishes = new ArrayList<String>();
	private ArrayList<String> symmetries = new ArrayList<String>();
	private ArrayList<String> fluorescences = new ArrayList<String>();
	/**
	 * restoreFilterState writes entry i into float label i, so entries line up with the labels
	 * only when they are appended in label order.
	 */
	private ArrayList<String> priceAndSizeRanges = new ArrayList<String>();
	private ArrayList<String> tingeList = new ArrayList<String>();
	private ArrayList<String> milkyList2 = new ArrayList<String>();
	
	private int filterType = 0;
	/**
	 * restoreFilterState copies this value into filterType.
	 */
	private int bindFromToLabels;
	
	
	/**
	 * Opens a list dialog over filterData for the given button. Tinge and milky buttons allow
	 * several checks and start from selectedGroups or milkyList. Every other button allows one
	 * check and starts from its current label text, so a label that is not in filterData starts
	 * with nothing checked. Only Done writes back to the button and the fields; closing the dialog
	 * any other way leaves them unchanged.
	 */
	private void showFilterDialog(final ArrayList<String> filterData, final Button button, String filterText)
	{
		// A working copy of the choice. The fields are rebuilt only when Done is pressed.
		final ArrayList<String> selectedItems = new ArrayList<String>();
		final ListView choiceList;
		final Dialog filterDialog = new Dialog(mainActivity);
		filterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		filterDialog.setContentView(R.layout.filter_spinner_popup);
		filterDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		filterDialog.setCancelable(true);
		filterDialog.show();
		TextView title = (TextView)filterDialog.findViewById(R.id.txtTitle);
		title.setText(filterText);
		final Button closeButton = (Button)filterDialog.findViewById(R.id.btnClose);
		Button doneButton = (Button)filterDialog.findViewById(R.id.btnDone);
		choiceList = (ListView)filterDialog.findViewById(R.id.listStockFilterData);
		LinearLayout linearLayout = (LinearLayout)filterDialog.findViewById(R.id.linearButtons);
		// Tinge and milky allow several choices, every other filter takes a single one
		if(button == tingeButton || button == milkyButton)
		{
			if(button == tingeButton)
			{
				if(selectedGroups!=null)
					selectedItems.addAll(selectedGroups);
			}
			else if(milkyList!=null)
				selectedItems.addAll(milkyList);
		}
		else
			selectedItems.add(button.getText().toString());
		
		// ListView keeps checks by position, so each row redraw re-applies its check from
		// selectedItems. This keeps the marks in step with the working copy.
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(mainActivity, android.R.layout.simple_list_item_single_choice, filterData)
		{
			 @Override
		     public View getView(int position, View convertView, ViewGroup parent)
		     {
		         if (convertView == null)
		         {
		             convertView = super.getView(position,convertView,parent);           
		             ViewHolder holder = new ViewHolder();
		             holder.checkedText = (CheckedTextView) convertView.findViewById(android.R.id.text1);
		             holder.checkedText.setCheckMarkDrawable(R.drawable.checkbox_selector);
		             holder.checkedText.setTextColor(Color.parseColor("#606060"));
		             convertView.setTag(holder);
		         }
		         else
		         {               
		             ViewHolder holder = (ViewHolder) convertView.getTag();
		         }
		         if(selectedItems.contains(filterData.get(position)))
		        	 choiceList.setItemChecked(position, true);
		         else
		        	 choiceList.setItemChecked(position, false);
		         // By now convertView is never null, so the base adapter reuses the styled row
		         // instead of inflating a new one.
		         return super.getView(position,convertView,parent);
		     }
		};
		if(button == tingeButton || button == milkyButton)
		choiceList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		else
			choiceList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		choiceList.setItemsCanFocus(false);
		choiceList.setAdapter(adapter);
		choiceList.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View container,int position, long id) 
			{	
				// In multi mode a click adds the item or removes it, following the list's new
				// check state. Duplicates are never added.
				if(button == tingeButton || button == milkyButton)
				{
					if(choiceList.isItemChecked(position))
					{
						if(!selectedItems.contains(filterData.get(position)))
						selectedItems.add(filterData.get(position));
					}
					else
					{
						if(selectedItems.contains(filterData.get(position)))
						selectedItems.remove(filterData.get(position));
					}
				}
				else
				{
					// In single mode a click replaces the single entry. Clicking the item that is
					// already chosen changes nothing.
					if(choiceList.isItemChecked(position))
					{
						if(!selectedItems.contains(filterData.get(position)))
						{
							selectedItems.clear();
							selectedItems.add(filterData.get(position));
						}
					}
				}
			}
		});
		closeButton.setOnClickListener(new View.OnClickListener() 
		{
	          @Override
	          public void onClick(View v) 
	          {
	        	  // Clears every check but leaves the dialog open. Nothing is written back until
	        	  // Done.
	        	  SparseBooleanArray checked = choiceList.getCheckedItemPositions(); 
	        	  for(int i = 0; i < checked.size(); i++) 
	        	  { 
	        		  // Item position in adapter 
	        	      int position = checked.keyAt(i); 
	        	      if(checked.valueAt(i)) 
	        	          choiceList.setItemChecked(position, false); 
	        	  }
	        	  selectedItems.clear();
	        	  // Redraws the rows so getView applies the now-empty selection.
	        	  adapter.notifyDataSetChanged();
	          }
	    });
		doneButton.setOnClickListener(new View.OnClickListener() 
		{
	          @Override
	          public void onClick(View v) 
	          {
	        	  if(button == tingeButton || button == milkyButton)
	        	  {
	        		  // Multi mode rebuilds the field from the list's checked positions and joins
	        		  // the values with commas. For example, with positions 0 and 2 checked in [A,
	        		  // B, C], channelList becomes "A,C,", and the trailing comma is cut to give
	        		  // the label "A,C". With no checks the label goes back to "- Select -".
	        		  SparseBooleanArray checked = choiceList.getCheckedItemPositions();
	        		  String channelList="";
	        		  if(button == tingeButton)
	        			  selectedGroups = new ArrayList<String>();
	        		  else
	        			  milkyList = new ArrayList<String>();
	        		  for(int i = 0; i < checked.size(); i++) 
		              { 
		        		  // Item position in adapter 
		        	      int position = checked.keyAt(i); 
		        	      if(checked.valueAt(i)) 
		        	      {
		        	    	  channelList = channelList + filterData.get(position)+",";
		        	    	  if(button == tingeButton)
		        	    		  selectedGroups.add(filterData.get(position));
		        	    	  else
		        	    		  milkyList.add(filterData.get(position));
		        	      }
		        	  }
	        		  if(!channelList.equals(""))
	        		  button.setText(channelList.substring(0, channelList.length()-1));
	        		  else
	        			  button.setText("- Select -");
	        	  }
	        	  else
	        	  {
	        		  // getCheckedItemPosition is -1 when nothing is checked, and in that case the
	        		  // label is left as it was.
	        		  if (choiceList.getCheckedItemPosition() >= 0)
	        			  button.setText(filterData.get(choiceList.getCheckedItemPosition()));
	        	  }
	        	  filterDialog.dismiss();
	        	  // Recounts after the label change, because countFilters reads button labels.
	        	  countFilters();
	          }
	    });
	}
	
	/**
	 * Runs only when both the footer view and bookendsAdapter exist. It passes the footer to A and
	 * then calls i.
	 */
	private void refreshBookends()
	{
		if(AppConstant.getFooterView(mainActivity)!=null)
		{
			if(bookendsAdapter!=null)
			{
				bookendsAdapter.A(AppConstant.getFooterView(mainActivity));
				bookendsAdapter.i();
			}
		}
	}
	
	
	/**
	 * The most recently started GetSearchResult. It is kept so that a new search can cancel it.
	 */
	private AsyncTask<Void, Void, Void> searchTask;
	private Bookends<DiamondSwipeAdapter> bookendsAdapter;
	
	private TextView emptyView;
	/**
	 * When true and a running search is cancelled, startSearch calls refreshBookends once and then
	 * clears this flag.
	 */
	private boolean bookendsAttached;

	/**
	 * When there is no network, an empty list means the empty view replaces the recycler.
	 * Otherwise the earlier results stay on screen.
	 */
	private ArrayList<String>  diamondIds;

	private RecyclerView diamondRecycler;
	
	private int filterCount;
	
	
	/**
	 * The adapter's selection is cleared before showSelectedStones runs, so it receives the stock
	 * ids after the clear.
	 */
	private void resetSearch()
	{
		pageNumber =1;
		diamondAdapter.selectedItems.clear();
		startSearch();
		showSelectedStones(diamondAdapter.getSelectedStockIds(), false);
		
	}
	
	/**
	 * The picker opens at demandFromCalendar, or at the current time when it is null.
	 */
	private void showFromDatePicker()
	{
		isSearchFromDate = true;
		dateSelected=true;
		if(demandFromCalendar == null)
		demandFromCalendar = Calendar.getInstance();

		datePicker = new DatePickerDialog(mainActivity, this,demandFromCalendar.get(Calendar.YEAR), demandFromCalendar.get(Calendar.MONTH), demandFromCalendar.get(Calendar.DAY_OF_MONTH));
		// Subtracting one second keeps today selectable while blocking earlier days.
		datePicker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
		datePicker.show();
	}

	/**
	 * Opens the to-date picker only when demandFromCalendar exists, limited to dates from
	 * fromDate2 on. Otherwise it shows a toast and no picker. Any exception is printed and
	 * swallowed.
	 */
	private void showToDatePicker()
	{
		try
		{
			isSearchFromDate = false;
			dateSelected=true;
			if(demandToCalendar == null)
			demandToCalendar = Calendar.getInstance();

			datePicker = new DatePickerDialog(mainActivity, this, demandToCalendar.get(Calendar.YEAR), demandToCalendar.get(Calendar.MONTH), demandToCalendar.get(Calendar.DAY_OF_MONTH));
			if(demandFromCalendar == null)
			{
				Toast.makeText(mainActivity, "Please select From Date", Toast.LENGTH_LONG).show();
			}
			else
			{
				long timeInMillSeconds =-1;
				if(demandFromCalendar != null)
					timeInMillSeconds = fromDate2.getTime();
				else
					timeInMillSeconds = demandToCalendar.getTimeInMillis();
				datePicker.getDatePicker().setMinDate(timeInMillSeconds);
				datePicker.show();
				
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
	}
	
	
	/**
	 * Without a network it shows the network error and starts no task.
	 */
	private void startSearch()
	{

		if(AppConstant.isNetworkAvailable(mainActivity))
		{
			if(searchTask !=null)
			{
				// The old task is cancelled before the new one is stored, so only the latest
				// search's task is referenced.
				searchTask.cancel(true);
				if(bookendsAttached)
				{
					refreshBookends();
					bookendsAttached = false;
				}
			}
			searchTask = new GetSearchResult().execute(new Void[]{});
		}
		else
		{
			AppConstant.showNetworkError(mainActivity);
			if(diamondIds.size() == 0)
			{
				diamondRecycler.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Counts the non-empty float labels, every button whose label differs from the Select string
	 * resource, and every checked check box. For example, two filled labels, a tinge choice and
	 * checkFirst checked give 4.
	 */
	private void countFilters()
	{
		filterCount=0;
		for(int i =0;i<floatLabels.size();i++)
		{
			if(!floatLabels.get(i).getEditText().getText().toString().equals(""))
				filterCount=filterCount+1;
		}
		if(!fromGirdleButton.getText().toString().equals(D().getString(R.string.Select)))
			filterCount++;
		if(!toGirdleButton.getText().toString().equals(D().getString(R.string.Select)))
			filterCount++;
		if(!culetButton.getText().toString().equals(D().getString(R.string.Select)))
			filterCount++;
		if(!girdleConditionButton.getText().toString().equals(D().getString(R.string.Select)))
			filterCount++;
		if(!tingeButton.getText().toString().equals(D().getString(R.string.Select)))
			filterCount++;
		if(!milkyButton.getText().toString().equals(D().getString(R.string.Select)))
			filterCount++;
		if(!fromDateButton.getText().toString().equals(D().getString(R.string.Select)))
			filterCount++;
		if(!toDateButton.getText().toString().equals(D().getString(R.string.Select)))
			filterCount++;
		if(checkFirst.isChecked())
			filterCount++;
		if(checkSecond.isChecked())
			filterCount++;
		if(checkThird.isChecked())
			filterCount++;
		if(checkFourth.isChecked())
			filterCount++;
		
	}
	
	/**
	 * Fills label buttonIndex from fieldName and appends the value to priceAndSizeRanges. When the
	 * key is missing or null, nothing is set or appended. Exceptions are printed and swallowed.
	 */
	private void restoreFieldFromJson(int buttonIndex,JSONObject myObject,String fieldName)
	{
		try
		{
			String value = null;
			if(myObject.has(fieldName))
				if(!myObject.isNull(fieldName))
		    		value = myObject.getString(fieldName);
			if(value != null)
			{
				floatLabels.get(buttonIndex).getEditText().setText(value);
				// Stores the label's text read back after setText, not the raw JSON value.
				priceAndSizeRanges.add(floatLabels.get(buttonIndex).getEditText().getText().toString());
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}


	/**
	 * Clears all five tab backgrounds before colouring the chosen one, so only one tab is ever
	 * highlighted.
	 */
	private void highlightSelectedTab(LinearLayout selectedLayout)
	{
		allFilterLayout.setBackgroundColor(Color.TRANSPARENT);
		canOfferLayout.setBackgroundColor(Color.TRANSPARENT);
		frontLine3.setBackgroundColor(Color.TRANSPARENT);
		cartLayout.setBackgroundColor(Color.TRANSPARENT);
		filterLayout.setBackgroundColor(Color.TRANSPARENT);
		selectedLayout.setBackgroundColor(D().getColor(R.color.statusbar));
	}
	
	/**
	 * The adapters, views and stored fields must all exist before this runs. It ends by recounting
	 * from the views it has just set.
	 */
	private void restoreFilterState()
	{
		filterType = new Integer(bindFromToLabels);
		shapeAdapter.setSelectedShapes(shapes);
		sizeAdapter.setSelectedSizes(selectedSizes);
		locationAdapter.setSelectedLocation(countryIndex);
		savedSearchAdapter.setSelectedSearch(savedIndex);
		if(fancySelected)
			fancyRadio.setChecked(true);
		else
			colorRadio.setChecked(true);
		// Either the plain colour list or the fancy lists are restored, never both. When colors is
		// empty, currentPosition becomes the total fancy count; for example 2 colours, 1 intensity
		// and 0 overtones give 3.
		if(colors.size() > 0)
		colorAdapter.setSelectedItems(colors);
		else
		{
			mainActivity.currentPosition = fancyColors.size()+fancyColorIntensities.size()+fancyColorOvertones.size();
			fancyColorAdapter.setSelectedItems(fancyColors);
			fancyIntensityAdapter.setSelectedItems(fancyColorIntensities);
			fancyOvertoneAdapter.setSelectedItems(fancyColorOvertones);
		}
		clarityAdapter.setSelectedItems(clarities);
		labAdapter.setSelectedItems(labs);
		// Only checks matching boxes and never unchecks any, so boxes checked before this call
		// stay checked.
		for(int i =1;i<5;i++)
		{
			if(cuts.contains(checkBoxes.get(i).getText().toString()))
				checkBoxes.get(i).setChecked(true);
		}
		for(int i =5;i<9;i++)
		{
			if(polishes.contains(checkBoxes.get(i).getText().toString()))
				checkBoxes.get(i).setChecked(true);
		}
		for(int i =9;i<13;i++)
		{
			if(symmetries.contains(checkBoxes.get(i).getText().toString()))
				checkBoxes.get(i).setChecked(true);
		}
		fluoAdapter.setSelectedItems(fluorescences);
		// Writes label i from entry i, covering only as many labels as there are entries.
		for(int i =0;i<priceAndSizeRanges.size();i++)
		{
			 floatLabels.get(i).getEditText().setText(priceAndSizeRanges.get(i));
			 
		}
		
		if(currentFilter !=null)
		fromGirdleButton.setText(currentFilter);
		if(girdlePercentTo2 !=null)
		toGirdleButton.setText(girdlePercentTo2);
		if(culetCondition !=null)
		culetButton.setText(culetCondition);
		if(girdleCondition !=null)
		girdleConditionButton.setText(girdleCondition);
		if(tinge !=null)
		{
			tingeButton.setText(tinge);
			// A fresh copy is made, so later dialog edits to selectedGroups leave tingeList
			// unchanged. The same applies to milkyList.
			selectedGroups = new ArrayList<String>();
			selectedGroups.addAll(tingeList);
		}
		if(milky !=null)
		{
			milkyButton.setText(milky);
			milkyList = new ArrayList<String>();
			milkyList.addAll(milkyList2);
		}
		// Dates are restored only when the stored text is not the Select string. This needs
		// uploadFromCalendar and uploadFromDate to be set whenever uploadFromText is.
		if(uploadFromText != null)
		if(!uploadFromText.equals(D().getString(R.string.Select)))
		{
			fromDateButton.setText(uploadFromText);
			defaultFromCalendar = Calendar.getInstance();
			// The value is copied into a new Calendar so that later changes to the default do not
			// touch the upload calendar.
			defaultFromCalendar.setTimeInMillis(uploadFromCalendar.getTimeInMillis());
			fromDate = new Date();
			fromDate.setTime(uploadFromDate.getTime());
		}
		if(uploadToText != null)
		if(!uploadToText.equals(D().getString(R.string.Select)))
		{
			toDateButton.setText(uploadToText);
			defaultToCalendar = Calendar.getInstance();
			defaultToCalendar.setTimeInMillis(uploadToCalendar.getTimeInMillis());
			toDate = new Date();
			toDate.setTime(uploadToDate.getTime());
		}
		checkFirst.setChecked(checkedFirst);
		checkSecond.setChecked(checkedSecond);
		checkThird.setChecked(checkedThird);
		checkFourth.setChecked(checkedFourth);
		countFilters();
	}
	
	/**
	 * Builds the wishlist dialog and keeps its fields in members for the click handling. Focusing
	 * the from field opens the from picker. Focusing the to field opens the to picker only when
	 * the from field has text; otherwise it shows a message.
	 */
	private void showWishlistDialog()
	{
		addWishListDialog = new Dialog(mainActivity, R.style.AlertDialogCustom);
		addWishListDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		addWishListDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		addWishListDialog.setContentView(R.layout.addwishlist_dialog);
		addWishListDialog.setCancelable(true);
		addWishListDialog.show();
		toDateField = (EditText)addWishListDialog.findViewById(R.id.etWishlistTooDate);
		fromDateField = (EditText)addWishListDialog.findViewById(R.id.etWishlistFrDate);
		piecesField = (EditText)addWishListDialog.findViewById(R.id.etWishlistPieces);
		noteInput = (EditText)addWishListDialog.findViewById(R.id.etWishListRemark);
		btnWishlistOk = (Button)addWishListDialog.findViewById(R.id.btnAddWishListOk);
		btnWishlistCancel = (Button)addWishListDialog.findViewById(R.id.btnAddWishListCancel);
		fromDateField.setOnFocusChangeListener(new View.OnFocusChangeListener() 
		{
		      @Override
		      public void onFocusChange(View v, boolean hasFocus) 
		      {
				if(hasFocus)
					showFromDatePicker();
		      }
		});
		toDateField.setOnFocusChangeListener(new View.OnFocusChangeListener() 
		{
		      @Override
		      public void onFocusChange(View v, boolean hasFocus) 
		      {
				if(hasFocus)
				{
					if(fromDateField.getText().length() > 0)
					showToDatePicker();
					else
						messageView.showMessage("Select From Date frist", "Message", 3000, 1);
				}
		      }
		});
		btnWishlistOk.setOnClickListener(this);
		btnWishlistCancel.setOnClickListener(this);
		fromDateField.setOnClickListener(this);
		toDateField.setOnClickListener(this);
	}
	
	/**
	 * Builds the mail dialog for one stock id. OK sends mail only when the network is up, all
	 * three fields are filled and the address matches the pattern. The dialog is not dismissed
	 * here.
	 */
	private void showMailDialog(final String stockId)
	{
		emailDialog = new Dialog(mainActivity, R.style.DialogTheme);
		emailDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		emailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		emailDialog.setContentView(R.layout.mail_dialog);
		emailDialog.setCancelable(true);
		emailDialog.show();
		final EditText addressField = (EditText)emailDialog.findViewById(R.id.etMailAddress);
		final EditText messageField = (EditText)emailDialog.findViewById(R.id.etMailMessage);
		final EditText subjectField = (EditText)emailDialog.findViewById(R.id.etMailSubject);
		Button ok  = (Button)emailDialog.findViewById(R.id.btnMailOk);
		ok.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				if(AppConstant.isNetworkAvailable(mainActivity))
				{
					if(addressField.getText().length() > 0 && messageField.getText().length() > 0 && subjectField.getText().length() > 0)
					{
						Pattern pattern = Pattern.compile("^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$");
						Matcher matcher = pattern.matcher(addressField.getText().toString());
						if(matcher.matches())
						{
							// MailToOther receives the message, the stock id, the subject and the
							// address, in that order.
							new MailToOther(mainActivity, DiamondFragment.this,messageField.getText().toString(), 
									stockId,
									subjectField.getText().toString(), addressField.getText().toString()).execute(new Void[]{});
							
						}
						else
							messageView.showMessage("Please enter valid Email Address.", "Message", 2000, 1);
					}
					else
						messageView.showMessage("Please fill all the necessary fields.", "Message", 3000, 1);
				}
				else
					AppConstant.showNetworkError(mainActivity);
			}
		});
	}
	
	
}
