/*
 * Reads phone contacts from the Android contacts provider and turns them into normalized numbers,
 * name maps or ContactNameAndNumber beans, optionally with pinyin spellings and pinyin ordering.
 * Every reader queries the phone-data content URI with a projection whose column 0 is the number
 * and column 1 is the display name, and passes each raw number through getNumerToPhone. Filtering
 * by number segment uses prefix data from DBFJMobileHelp, either as a hash set of 7-character
 * prefixes checked in Java or as SQL IN-list fragments pushed into the query. All methods are
 * static and share only the constant projections, URI and sort order.
 */
package qzyd.speed.bmsh.database;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.util.Patterns;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import qzyd.speed.nethelper.beans.ContactNameAndNumber;
import qzyd.speed.nethelper.database.DBFJMobileHelp;
import qzyd.speed.nethelper.utils.HanyuToPinyin;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.Utils;

public class ContactDBHelper 
{
	/**
	 * Column order matters: readers fetch the number with getString(0) and the name with
	 * getString(1).
	 */
	private static final String[] numberPrj = 
		{
	     Phone.NUMBER,
	     Phone.DISPLAY_NAME,
		};
	
	/**
	 * Same order as numberPrj plus sort_key as column 2; the column is requested alongside the
	 * "sort_key asc" order but never read.
	 */
	private static final String[] numberPrjSort = 
		{
	     Phone.NUMBER,
	     Phone.DISPLAY_NAME,
	     "sort_key",
		};
	public static Uri mContact_uri = Phone.CONTENT_URI;
	public static String contact_pingying_sortOrder = "sort_key asc";
	/**
	 * Decides whether getAllContactNumbers asks the provider to order rows by sort_key.
	 */
	public static boolean isContactSupportPingyingSort()
	{
		return (Build.VERSION.SDK_INT>=Build.VERSION_CODES.GINGERBREAD);
	}
	/**
	 * 获得正确的电话号码（去掉+86和+前缀）
	 * @param number
	 * @return
	 */
	public static String getNumerToPhone(String number)
	{
		// Stays null for a null input; any exception also leaves the value reached so far.
		String result =null;
		try 
		{
			if (number!=null) 
			{
				String want = number.trim();
				// "+86" is stripped before a lone "+", so "+86 12-34" becomes " 12-34", and
				// deleteNotDigitChar then yields "1234".
				if(want.startsWith("+86"))
					want=want.replaceFirst("\\+86", "");
				
				if(want.startsWith("+"))
					want=want.replaceFirst("\\+", "");
				
				result = deleteNotDigitChar(want);
				// When the digits-only form does not match the platform phone pattern, the
				// prefix-stripped but otherwise untouched string is returned instead.
				if (!isPhoneNumber(result)) 
				{
					result = want;
				}
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return result;
	}
	
	public static boolean isPhoneNumber(String s)
	{
		// Null and empty input are rejected before the matcher is built.
		if (TextUtils.isEmpty(s))
		{
			return false;
		}
		Matcher m = Patterns.PHONE.matcher(s);
		// matches() requires the whole string to fit the pattern, not just a substring.
		return m.matches();
	}
	/**
	 * 删除非数字的字符
	 * @return 只含数字的字符串
	 */
	public static String deleteNotDigitChar(String number)
	{
		// Null, empty or all-whitespace input is returned unchanged.
		if (number!=null && !number.trim().equals("")) 
		{
			char[] value = number.toCharArray();
			int wantLen = value.length;
			char[] wantValut = new char[wantLen];
			// Digits are copied right to left into a buffer as long as the input, so they end up
			// right-aligned and the unfilled leading slots keep the char value zero.
			int wantIndex =wantLen-1;
			if (value!=null && value.length>0) 
			{
				for (int i = value.length-1; i >=0; i--) 
		        {
		            if(Character.isDigit(value[i]))
		            {
		            	//0~9
		            	wantValut[wantIndex--] = value[i];
		            }
		            // The index only drops below zero when every character was a digit, so the
		            // loop can stop early only in that case.
		            if (wantIndex<0) 
		            {
		            	break;
					}
		        }
				String result = new String(wantValut);
				// trim() removes the leading zero chars left in the buffer; for "12-34" slot 0 is
				// empty and the result is "1234".
				return result.trim();
			}
		}
        return number;
	}
	
	/***
	 * 读取移动号码的联系人并带上拼音，支持时按 sort_key 排序
	 * @param context
	 * @return
	 */
	public static ArrayList<ContactNameAndNumber> getAllContactNumbers(Context context)
	{
		// Without sort_key support the rows come back in provider order.
		String[] queryCloum =  numberPrj;
		String sortOrder = null;
		if (isContactSupportPingyingSort()) 
		{
			sortOrder =contact_pingying_sortOrder;
			queryCloum = numberPrjSort;
		}
		
		ArrayList<ContactNameAndNumber> map =new  ArrayList<ContactNameAndNumber>();
		Cursor cursor = null;
		try 
		{
			cursor = context.getContentResolver().query(mContact_uri, queryCloum, null, null, sortOrder);
			if (cursor!=null && cursor.moveToFirst()) 
			{
				do 
				{
					String phone_no = ContactDBHelper.getNumerToPhone(cursor.getString(0));

					// Only numbers that pass both mobile checks become beans; others are skipped
					// silently.
					if(Utils.isChinaMobleNumber(phone_no)&&DBFJMobileHelp.getInstance().isMobile(phone_no))
					{

						ContactNameAndNumber bean = new ContactNameAndNumber();
						bean.setName(cursor.getString(1));
						bean.setNumber(phone_no);
						dealContactPinyin(bean);

						map.add(bean);
					}

				}
				while (cursor.moveToNext());
			} 
		} 
		catch (Exception e) 
		{
			// A failure mid-cursor keeps the beans already added and still returns them.
			e.printStackTrace();
		}
		
		if (cursor!=null) 
		{
			cursor.close();
		}
		return map;
	}
	/***
	 * 返回一个HashMap<String, String> 在里面，key = phone ,value = name 
	 * @param context
	 * @return
	 */
	public static HashMap<String, String>  readNameAndNumberNoPinyin( Context context)
	{
		HashMap<String, String> map =new  HashMap<String, String>();
		
		Cursor cursor = null;
		try 
		{
			cursor = context.getContentResolver().query(mContact_uri, numberPrj, null, null, null);
			if (cursor!=null && cursor.moveToFirst()) 
			{
				do 
				{
					// Keys are normalized numbers, so two rows that normalize to the same number
					// keep only the later row's name.
					map.put(getNumerToPhone(cursor.getString(0)), cursor.getString(1));
				}
				while (cursor.moveToNext());
			} 
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		if (cursor!=null) 
		{
			cursor.close();
		}
		
		return map;
	}
	/***
	 * 根据号码查找联系人名字，找不到返回空字符串
	 * @param context
	 * @return
	 */
	public static String  readNameByPhoneNoPinyin( Context context,String phoneNum)
	{
		String name = "";
		
		Cursor cursor = null;
		try 
		{
			// data1 is the column behind Phone.NUMBER; the comparison is against the stored
			// string, so a number stored with spaces or "+86" will not match a bare number.
			String selection = "data1 = ?";
			String[] selectionArgs = new String[] {phoneNum};
			cursor = context.getContentResolver().query(mContact_uri, numberPrj, selection, selectionArgs, null);
			if (cursor!=null && cursor.moveToFirst()) 
			{
				// Only the first matching row is used; "" is returned when nothing matches or the
				// query fails.
				name = cursor.getString(1);
			} 
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		if (cursor!=null) 
		{
			cursor.close();
		}
		
		return name;
	}
	public static ArrayList<String>  readNumberNoPinyin(Context context)
	{
		ArrayList<String> map =new  ArrayList<String>();
		
		Cursor cursor = null;
		try 
		{
			cursor = context.getContentResolver().query(mContact_uri, numberPrj, null, null, null);
			if (cursor!=null && cursor.moveToFirst()) 
			{
				do 
				{
					// Duplicates are kept, and a null raw number stays null after normalization.
					map.add(getNumerToPhone(cursor.getString(0)));
				}
				while (cursor.moveToNext());
			} 
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		if (cursor!=null) 
		{
			cursor.close();
		}
		
		return map;
	}
	/***
	 * 返回号段内的联系人列表（不带拼音）
	 * @param context
	 * @return
	 */
	public static ArrayList<ContactNameAndNumber>  readNameAndNumberNoPinyin(Context context,boolean isCity)
	{
		System.currentTimeMillis();
		ArrayList<ContactNameAndNumber> map =new  ArrayList<ContactNameAndNumber>();

		// A set of 7-character number prefixes; isCity is passed straight through to choose which
		// set.
		HashSet<String> msisdnTemp =DBFJMobileHelp.getInstance().getAllMsisdn2Hash(context,isCity);

		//获取所有的联系人信息
		ArrayList<ContactNameAndNumber> tempContact = readContentResolver(context, null, false);
		// With no prefix data the filter falls back to the generic mobile-number check.
		if (msisdnTemp==null||msisdnTemp.isEmpty()) 
		{
			for (ContactNameAndNumber contactNameAndNumber : tempContact) 
			{
				String number = contactNameAndNumber.getNumber();
				if (number!=null && number.length()>10 && Utils.isChinaMobleNumber(number)) 
				{
					map.add(contactNameAndNumber);
				}
			}
		}
		else 
		{
			for (ContactNameAndNumber contactNameAndNumber : tempContact) 
			{
				String number = contactNameAndNumber.getNumber();
				// Numbers must be longer than 10 characters, so substring(0, 7) is safe; an
				// 11-digit number is kept when its first 7 digits are in the set.
				if (number!=null && number.length()>10 && msisdnTemp.contains(number.substring(0, 7))) 
				{
					map.add(contactNameAndNumber);
				}
			}
		}
		return map;
	}
	/***
	 * 返回号段内的联系人列表（不带拼音），排除号码 outNum
	 * @param context
	 * @return
	 */
	public static ArrayList<ContactNameAndNumber>  readNameAndNumberNoPinyinNoself(Context context,String outNum)
	{
		System.currentTimeMillis();
		ArrayList<ContactNameAndNumber> map =new  ArrayList<ContactNameAndNumber>();

		// Same segment filtering as readNameAndNumberNoPinyin(Context, boolean) with isCity fixed
		// to false.
		HashSet<String> msisdnTemp =DBFJMobileHelp.getInstance().getAllMsisdn2Hash(context,false);

		//获取所有的联系人信息
		ArrayList<ContactNameAndNumber> tempContact = readContentResolver(context, null, false);
		if (msisdnTemp==null||msisdnTemp.isEmpty())
		{
			for (ContactNameAndNumber contactNameAndNumber : tempContact)
			{
				String number = contactNameAndNumber.getNumber();
				// outNum is excluded by exact string equality against the normalized number, so it
				// must be given in normalized form to be dropped.
				if (number!=null && number.length()>10 && Utils.isChinaMobleNumber(number) && !number.equals(outNum))
				{
					map.add(contactNameAndNumber);
				}
			}
		}
		else
		{
			for (ContactNameAndNumber contactNameAndNumber : tempContact)
			{
				String number = contactNameAndNumber.getNumber();
				if (number!=null && number.length()>10 && msisdnTemp.contains(number.substring(0, 7)) && !number.equals(outNum))
				{
					map.add(contactNameAndNumber);
				}
			}
		}
		return map;
	}
	/***
	 * 传入数据并直接修改（添加拼音并排序）
	 * @param data
	 * @return
	 */
	public static ArrayList<ContactNameAndNumber> addContactPinyinAndSort(ArrayList<ContactNameAndNumber> data)
	{
		long stattemp = System.currentTimeMillis();

		// Pinyin fields must be filled before sorting, since the comparator reads
		// getFristSpellAll.
		for (ContactNameAndNumber contactNameAndNumber : data)
		{
			dealContactPinyin(contactNameAndNumber);
		}
		
		Collections.sort(data, new Comparator<ContactNameAndNumber>() 
				{
					@Override
					public int compare(ContactNameAndNumber lhs, ContactNameAndNumber rhs) 
					{
					    ContactNameAndNumber user0 = lhs;
				        ContactNameAndNumber user1 = rhs;
						
				        // A null element compares as the empty string and therefore sorts first.
				        return (user0==null?"":user0.getFristSpellAll()).compareTo(user1==null?"":user1.getFristSpellAll());
					}
		        } 
				);

		LogUtils.println("添加拼音=====================");
		LogUtils.println("添加拼音=" + (System.currentTimeMillis() - stattemp));
		LogUtils.println("添加拼音=====================" + data.size());


		return data;
	}
	/***
	 * 读取号段内的联系人并带上拼音，按拼音排序
	 */
	public static ArrayList<ContactNameAndNumber>  readNameAndNumber(Context context)
	{
		long stattemp = System.currentTimeMillis();

		ArrayList<ContactNameAndNumber> map =new  ArrayList<ContactNameAndNumber>();
		ArrayList<ContactNameAndNumber> temp;
		// With external storage not mounted, every contact is read without segment filtering.
		if(!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			temp = readContentResolver(context, null, true);
			if(temp!=null)
			{
			    map.addAll(temp);
			}
		}
		else
		{
			try
			{   
				// Each entry is pasted raw into an SQL IN list, so it must already be a
				// comma-separated list of quoted prefix literals.
				List<String> msisdnTemp =DBFJMobileHelp.getInstance().getAllMsisdn();

				for(int i =0;i<msisdnTemp.size();i++)
				{
					// The SQL strips spaces and "+86" from the stored number before taking its
					// first 7 characters, roughly mirroring getNumerToPhone on the database side.
					String selection = "substr(replace(replace("+Phone.NUMBER+",' ',''),'+86',''),1,7) in (" 
								+ msisdnTemp.get(i)+ ")";
					temp = readContentResolver(context, selection, true);

					if(temp!=null)
					{
					    map.addAll(temp);
					}
				}
			}
			catch (Exception e) 
			{
				// Any failure discards the partial segment results and falls back to reading all
				// contacts.
				map.clear();
				temp = readContentResolver(context, null, true);
				if(temp!=null)
				{
				    map.addAll(temp);
				}
			}
		}
		
		// Sorted by the spelling of each name's first character; the provider order is not kept.
		Collections.sort(map, new Comparator<ContactNameAndNumber>() 
		{
			@Override
			public int compare(ContactNameAndNumber lhs, ContactNameAndNumber rhs) 
			{
		        return lhs.getFristSpellAll().compareTo(rhs.getFristSpellAll());
			}
        } 
		);

		LogUtils.println("=====================");
		LogUtils.println("=" + (System.currentTimeMillis() - stattemp));
		LogUtils.println("=====================" + map.size());


		return map;
	}
	private static ArrayList<ContactNameAndNumber> readContentResolver(Context context,String selection,boolean hasPinyin)
	{
		// The query runs without selection arguments, so selection must be complete SQL; an
		// exception from query is not caught here and propagates to the caller.
		Cursor cursor = context.getContentResolver().query(mContact_uri, numberPrj, selection, null, null);

		ArrayList<ContactNameAndNumber> temp;
		if(hasPinyin)
		{
			// Both readers close the cursor themselves, so the null check below only repeats that
			// close.
			temp = readCursor(cursor);
		}
		else
		{
			temp = readCursorWithoutPinyin(cursor);
		}
		if (cursor!=null)
		{
            cursor.close();
        }
		return temp;
	}
	
	private static ArrayList<ContactNameAndNumber> readCursor(Cursor cursor)
	{
		ArrayList<ContactNameAndNumber> map =new  ArrayList<ContactNameAndNumber>();
		if (cursor!=null) 
		{
			try 
			{
				if (cursor.moveToFirst())
				{
					do 
					{
						ContactNameAndNumber bean = new ContactNameAndNumber();
						bean.setName(cursor.getString(1));
						// The name comes from column 1 and the normalized number from column 0,
						// matching numberPrj.
						bean.setNumber(ContactDBHelper.getNumerToPhone(cursor.getString(0)));
						
						dealContactPinyin(bean);
						
						map.add(bean);
					}
					while (cursor.moveToNext());
				}
			} 
			catch (Exception e) 
			{
				// An exception stops reading and returns the beans built before it.
				e.printStackTrace();
			}
		}
		if (cursor!=null) 
		{
			cursor.close();
		}
		return map;
	}
	
	private static ArrayList<ContactNameAndNumber> readCursorWithoutPinyin(Cursor cursor)
	{
		ArrayList<ContactNameAndNumber> map =new  ArrayList<ContactNameAndNumber>();
		if (cursor!=null)
		{
			try 
			{
				if (cursor.moveToFirst())
				{
					do 
					{
						// Same mapping as readCursor without the pinyin step, so pinyin fields
						// stay unset.
						ContactNameAndNumber bean = new ContactNameAndNumber();
						bean.setName(cursor.getString(1));
						bean.setNumber(ContactDBHelper.getNumerToPhone(cursor.getString(0)));
						
						map.add(bean);
					}
					while (cursor.moveToNext());
				}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		if (cursor!=null) 
		{
			cursor.close();
		}
		return map;
	}
	
	private static void dealContactPinyin(ContactNameAndNumber bean)
	{
		// Removes everything except CJK unified ideographs in the range 4E00 to 9FA5, Latin
		// letters and digits; "Li, Wei (work)" becomes "LiWeiwork".
		Pattern p = Pattern.compile("[^\u4e00-\u9fa5a-zA-Z0-9]");
		String name = p.matcher(bean.getName() == null ? "" : bean.getName()).replaceAll("");
		
		bean.setAllSpell(HanyuToPinyin.converterToSpell(name).toUpperCase());
		String fristSpell = HanyuToPinyin.converterToFirstSpell(name);
		bean.setFristAllSpell(fristSpell);
		
		// fristSpellAll is set only for a non-empty cleaned name; otherwise it keeps whatever
		// value the bean already had.
		if(!TextUtils.isEmpty(name))
		{
			bean.setFristSpellAll(HanyuToPinyin.converterToSpell(name.substring(0,1)));
		}
		
		// The index letter comes from the first character of the first-letter spelling; names that
		// clean down to nothing get "#".
		if (!TextUtils.isEmpty(fristSpell)&& fristSpell.length()>=1) 
		{
			String alpha = fristSpell.substring(0, 1);
			bean.setFristSpell(Utils.getAlpha(alpha));
		}
		else
		{
			bean.setFristSpell("#");
		}
	}
}
