/*
 * Collects one day's diabetes record (date, glucose, insulin, drug flags, weight and memo) and
 * returns it to the caller. Each button starts a sub-activity for result and disables itself until
 * onActivityResult runs. onActivityResult stores the returned value, formats it onto the button
 * and sets update. Dates are kept as yyyyMMdd strings. getDBdata reads the drug flags and memo
 * already stored in GLUCOSEDATA for that date, unless the user has already changed them here. OK
 * sends every field back, with -1 kept for values never entered.
 */
package jp.cyladex.diabeteslite;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import java.util.Calendar;

public class InputStart extends Activity implements View.OnClickListener{
    Button inputOK,inputDate,inputGlucose,inputInsulin,
            inputDrug, inputWeight, inputMemo;
    private String date;
    /**
     * Each number field starts at -1 to mean "not entered". OK passes them back unchanged when the
     * matching screen was never used.
     */
    private int gtime = -1;
    private float glucose = -1.0f;
    private int itime = -1;
    private float insulin = -1.0f;
    private int drug = -1;
    private float weight = -1.0f;
    private String memo = null;
    /**
     * Becomes true once any value other than the date comes back from a sub-screen. It is returned
     * as the "update" extra.
     */
    private boolean update = false;
    /**
     * drug_update and memo_update stop getDBdata from overwriting a drug or memo the user already
     * edited after the date changes.
     */
    private boolean drug_update = false;
    private boolean memo_update = false;
    private DBHelper helpers = new DBHelper(InputStart.this);
    /**
     * Readable database opened in onCreate and used by getDBdata and getDateFromDB. The helper is
     * closed in onDestroy.
     */
    private static SQLiteDatabase dbs;
    
    private static final int REQUEST_DATE	= 0;
    private static final int REQUEST_GLUCOSE = 1;
    private static final int REQUEST_INSULIN = 2;
    private static final int REQUEST_DRUG 	= 3;
    private static final int REQUEST_WEIGHT	= 4;
    private static final int REQUEST_MEMO 	= 5;
    
    private SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        setContentView(R.layout.inputstart);

        inputOK = (Button)findViewById(R.id.StartOkBtn);
        inputDate = (Button)findViewById(R.id.StartDateBtn);
        inputGlucose = (Button)findViewById(R.id.StartGlucoseBtn);
        inputInsulin = (Button)findViewById(R.id.StartInsulinBtn);
        inputDrug = (Button)findViewById(R.id.StartDrugBtn);
        inputWeight = (Button)findViewById(R.id.StartWeightBtn);
        inputMemo = (Button)findViewById(R.id.StartMemoBtn);

        inputOK.setOnClickListener(this);
        inputDate.setOnClickListener(this);
        inputGlucose.setOnClickListener(this);
        inputInsulin.setOnClickListener(this);
        inputDrug.setOnClickListener(this);
        inputWeight.setOnClickListener(this);
        inputMemo.setOnClickListener(this);
        
        Bundle extras = getIntent().getExtras();
        String value = "";
        if(extras != null){
            // "value" is a GLUCOSEDATA row _id. When it is present, the form starts on that row's
            // date instead of today.
            value = extras.getString("value");
        }

        // Opened before the date lookup below, because getDateFromDB and getDBdata both query
        // through dbs.
        dbs = helpers.getReadableDatabase();

        if(value.length() > 0){
        	date = getDateFromDB(value);
        	Calendar cal = Calendar.getInstance();
        	// The yyyyMMdd string is split into year, month and day. The month is made 0-based, as
        	// Calendar requires, and the date is shown in the device's date format.
        	cal.set(
        		Integer.parseInt(date.substring(0, 4)),
        		Integer.parseInt(date.substring(4, 6)) - 1,
        		Integer.parseInt(date.substring(6, 8)));
            java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(this);
        	String date_str = dateFormat.format(cal.getTime());
            inputDate.setText(date_str);
        } else {
            Calendar c = Calendar.getInstance();
            String date_str_m = String.format("%02d", (c.get(Calendar.MONTH)+1));
            String date_str_d = String.format("%02d", c.get(Calendar.DAY_OF_MONTH));
        	// Builds today as yyyyMMdd. Month and day are zero-padded to keep the fixed width that
        	// the substring parsing and string comparison rely on.
        	date = c.get(Calendar.YEAR) + date_str_m + date_str_d;
            java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(this);
        	String date_str = dateFormat.format(c.getTime());
            inputDate.setText(date_str);
        }
        
        pref = PreferenceManager.getDefaultSharedPreferences(this);

        // Runs after date is set, because the query filters on that date.
        getDBdata();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        helpers.close();
    }
    
    @Override
    public void onClick(View v) {
        if(v == inputDate){
            Intent intent = new Intent(this,InputDate.class);
            startActivityForResult(intent, REQUEST_DATE);
            // Each launch disables its button so a second tap cannot start a duplicate screen.
            // onActivityResult turns all buttons back on.
            inputDate.setClickable(false);
        } else if(v == inputGlucose){
            Intent intent = new Intent(this,InputValue.class);
            startActivityForResult(intent, REQUEST_GLUCOSE);
            inputGlucose.setClickable(false);
        } else if(v == inputInsulin){
            Intent intent = new Intent(this,InputInsulin.class);
            startActivityForResult(intent, REQUEST_INSULIN);
            inputInsulin.setClickable(false);
        } else if(v == inputDrug){
            Intent intent = new Intent(this,InputDrug.class);
            intent.putExtra("drug", drug);
            startActivityForResult(intent, REQUEST_DRUG);
            inputDrug.setClickable(false);
        } else if(v == inputWeight){
            Intent intent = new Intent(this,InputNumber.class);
            // Weight uses the shared keypad with a limit of 900. The unit label follows the
            // "weight_unit" preference, so the keypad also enables its decimal key.
            intent.putExtra("max", 900);
            if(pref.getString("weight_unit", "kg").equals("kg")){
            	intent.putExtra("unit",getString(R.string.unit_kg));
            }else {
            	intent.putExtra("unit",getString(R.string.unit_lb));
            }
            startActivityForResult(intent, REQUEST_WEIGHT);
            inputWeight.setClickable(false);
        } else if(v == inputMemo){
            Intent intent = new Intent(this,InputMemo.class);
            intent.putExtra("memo", memo);
            startActivityForResult(intent, REQUEST_MEMO);
            inputMemo.setClickable(false);
        } else if(v == inputOK){
            // The result carries every field, including the -1 defaults, plus the update flag, so
            // the caller can tell what was entered.
            Intent intent = new Intent();
            intent.putExtra("date", date);
            intent.putExtra("gtime", gtime);
            intent.putExtra("glucose", glucose);
            intent.putExtra("itime", itime);
            intent.putExtra("insulin", insulin);
            intent.putExtra("drug", drug);
            intent.putExtra("weight", weight);
            intent.putExtra("memo", memo);
            intent.putExtra("update", update);
            setResult(RESULT_OK, intent);
            this.finish();
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK){
            // Only results with RESULT_OK are read. A cancelled screen changes nothing but still
            // reaches the re-enabling of buttons at the end.
            Bundle extras = data.getExtras();

            if(requestCode == REQUEST_DATE){
            	if(extras != null){
                    Calendar c = Calendar.getInstance();
                    String date_str_y = String.format("%04d",c.get(Calendar.YEAR));
                    String date_str_m = String.format("%02d",(c.get(Calendar.MONTH)+1));
                    String date_str_d = String.format("%02d",c.get(Calendar.DAY_OF_MONTH));
                	String date_str = date_str_y + date_str_m + date_str_d;
                	String work_date = extras.getString("date");
                	// Fixed-width yyyyMMdd strings compare in date order, so a picked date later
                	// than today is replaced by today.
                	if(date_str.compareTo(work_date) >= 0){
                		date = work_date;
                	}else {
                		date = date_str;
                	}
            	}
            	Calendar cal = Calendar.getInstance();
            	cal.set(
            		Integer.parseInt(date.substring(0, 4)),
            		Integer.parseInt(date.substring(4, 6)) - 1,
            		Integer.parseInt(date.substring(6, 8)));
                java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(this);
            	String date_str = dateFormat.format(cal.getTime());
                inputDate.setText(date_str);
            	// The new date may have its own stored drug flags and memo, so they are reloaded.
            	// Edited values are kept because of the update flags.
            	getDBdata();
            } else if(requestCode == REQUEST_GLUCOSE){
                if(extras != null){
                    gtime = extras.getInt("time");
                    glucose = extras.getFloat("glucose");
                    update = true;
                    // mg values are shown with no decimals and mmol values with one, matching the
                    // units the keypad allows.
                    if(pref.getString("glucose_unit", "mg").equals("mg")){
                        inputGlucose.setText(String.format("%3.0f",glucose)
                        		+ " " + getResources().getString(R.string.unit_mg));
                    }else {
                        inputGlucose.setText(String.format("%3.1f",glucose)
                        		+ " " + getString(R.string.unit_mmol));
                    }
                }
            } else if(requestCode == REQUEST_INSULIN){
                if(extras != null){
                    itime = extras.getInt("time");
                    insulin = extras.getFloat("insulin");
                    update = true;
                    inputInsulin.setText(String.format("%3.1f",insulin)
                    		+ " " + getResources().getString(R.string.iunit));
                }
            } else if(requestCode == REQUEST_DRUG){
                if(extras != null){
                    drug = extras.getInt("drug");
                    update = true;
                    drug_update = true;
                    // Bits 1, 2, 4 and 8 match columns D1 to D4 in getDBdata. An unset bit prints
                    // blanks of the same width, so each label keeps its position. For example,
                    // drug 5 shows "Br" and "Di" with gaps where "Lu" and "Be" would be.
                    String drugInfo = "";
                    if((drug & 1) == 1){
                    	drugInfo += "Br ";
                    } else {
                    	drugInfo += "   ";
                    }
                    if((drug & 2) == 2){
                    	drugInfo += "Lu ";
                    } else {
                    	drugInfo += "   ";
                    }
                    if((drug & 4) == 4){
                    	drugInfo += "Di ";
                    } else {
                    	drugInfo += "   ";
                    }
                    if((drug & 8) == 8){
                    	drugInfo += "Be";
                    } else {
                    	drugInfo += "  ";
                    }
                    inputDrug.setText(drugInfo);
                }
            } else if(requestCode == REQUEST_WEIGHT){
                if(extras != null){
                    weight = extras.getFloat("value");
                    update = true;
                    if(pref.getString("weight_unit", "kg").equals("kg")){
                        inputWeight.setText(String.format("%3.1f",weight)
                        		+ " " + getString(R.string.unit_kg));
                    }else {
                        inputWeight.setText(String.format("%3.1f",weight)
                        		+ " " + getString(R.string.unit_lb));
                    }
                }
            } else if(requestCode == REQUEST_MEMO){
                if(extras != null){
                	memo = extras.getString("memo");
                	update = true;
                	memo_update = true;
                	inputMemo.setText(memo);
                }
            }
        }
        // Runs for every result code, whether the sub-screen succeeded or was cancelled. This
        // undoes the setClickable(false) done when each screen was launched.
        inputDate.setClickable(true);
        inputGlucose.setClickable(true);
        inputInsulin.setClickable(true);
        inputDrug.setClickable(true);
        inputWeight.setClickable(true);
        inputMemo.setClickable(true);
    }
    
    /**
     * Loads the stored row for the current date. Only the first matching row is read. A "Y" in D1
     * to D4 sets bits 1, 2, 4 and 8 of drug, and M1 gives the memo. When no row exists, drug
     * becomes 0 and memo becomes empty. Either part is skipped once the user has edited it.
     */
    private void getDBdata(){
        String[] columns = {"D1","D2","D3","D4","M1"};
        String where = "DATE = ?";
        String[] where_arg = {date};
        Cursor cur = dbs.query(
                        "GLUCOSEDATA",
                        columns,
                        where,
                        where_arg,
                        null,
                        null,
                        null);
        startManagingCursor(cur);
        
        if(!drug_update){
	        if(cur.getCount() > 0){
	        	cur.moveToFirst();
	        	// drug is rebuilt from 0, so flags from a previously loaded date do not carry
	        	// over.
	        	drug = 0;
	        	String work = cur.getString(cur.getColumnIndex("D1"));
	        	if(work != null){
		        	if(work.equals("Y")){
		        		drug = drug | 1;
		        	}
	        	}
	        	work = cur.getString(cur.getColumnIndex("D2"));
	        	if(work != null){
		        	if(work.equals("Y")){
		        		drug = drug | 2;
		        	}
	        	}
	        	work = cur.getString(cur.getColumnIndex("D3"));
	        	if(work != null){
		        	if(work.equals("Y")){
		        		drug = drug | 4;
		        	}
	        	}
	        	work = cur.getString(cur.getColumnIndex("D4"));
	        	if(work != null){
		        	if(work.equals("Y")){
		        		drug = drug | 8;
		        	}
	        	}
	        } else {
	        	drug = 0;
	        }
        }
        
        if(!memo_update){
	        if(cur.getCount() > 0){
	        	cur.moveToFirst();
	        	memo = cur.getString(cur.getColumnIndex("M1"));
	        }else {
	        	memo = "";
	        }
        }
        cur.close();
    }
    
    /**
     * Returns the DATE column of the first row whose _id matches, in the stored yyyyMMdd form. It
     * expects such a row to exist, since it reads right after moveToFirst.
     */
    private String getDateFromDB(String id){
        String[] columns = {"DATE"};
        String where = "_id = ?";
        String[] where_arg = {id};
        Cursor cur = dbs.query(
                        "GLUCOSEDATA",
                        columns,
                        where,
                        where_arg,
                        null,
                        null,
                        null);
        startManagingCursor(cur);
        cur.moveToFirst();
    	String work = cur.getString(cur.getColumnIndex("DATE"));
        cur.close();

    	return work;
        
    }
    
}
