/*
 * Keeps several per-user lists as Gson JSON strings in SharedUtil. Each list is stored under a
 * fixed prefix joined to the stored "phonenumbers" value, so changing that value switches every
 * list at once. Each method reads the whole string, deserializes it into a wrapper whose getInfo
 * holds the list, and then filters or edits that list; writers wrap the edited list again and
 * store it under the same key. The four-date and calendar lists both use Fourdateentity with
 * matching add, delete, toggle, count and mark logic, and the time-axis list follows the same
 * pattern without a type field. Widgets, the Daosrentity list and the concentration list each have
 * their own readers. Nothing is cached between calls, so each call sees whatever the previous
 * write stored.
 */
package com.galrarel.plancat.view.sonview.date;

import com.google.gson.Gson;
import com.galrarel.plancat.entity.Concentrationinfoentity;
import com.galrarel.plancat.entity.Daosrentity;
import com.galrarel.plancat.entity.Fourdateentity;
import com.galrarel.plancat.entity.Timeaxisentity;
import com.galrarel.plancat.entity.Weightlistentity;
import com.galrarel.plancat.entity.Widgeteitity;
import com.galrarel.plancat.utils.SharedUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Holds no state of its own; every method is static and reads or writes through SharedUtil on each
 * call.
 */
public class Dateutil {
    /**
     * Sets the completion flag on stored four-date entries that match item by date, type and
     * eventstr. The new flag is the negation of item.isComplete(), not of the stored flag, so the
     * result depends on what the caller passes: an item passed with complete false sets every
     * matching entry to true.
     */
    public static void updefourdate(Fourdateentity.InfoBean item) {
        List<Fourdateentity.InfoBean> fourdateentities=new ArrayList<>();
        // The key is read fresh on every call; when nothing is stored under it the method returns
        // without writing anything.
        String Fourdateentitylist=SharedUtil.getString("Fourdateentitylist"+SharedUtil.getString("phonenumbers"));
        if (Fourdateentitylist!=null){
            Gson gson=new Gson();
            Fourdateentity Fourdateentitylistef=gson.fromJson(Fourdateentitylist,Fourdateentity.class);
            fourdateentities=Fourdateentitylistef.getInfo();
            for (Fourdateentity.InfoBean fourdateentity: fourdateentities) {
                // The date match is by substring, so a stored date matches whenever item's date
                // occurs anywhere inside it, not only when the two strings are equal.
                if (fourdateentity.getDate().contains(item.getDate())){
                    if (fourdateentity.getType()==item.getType()){
                        if (fourdateentity.getEventstr().equals(item.getEventstr())){
                            // There is no break, so every matching entry is changed, including
                            // duplicates added more than once.
                            fourdateentity.setComplete(!item.isComplete());
                        }
                    }
                }
            }
            // Collections.sort is stable, so incomplete entries move ahead of complete ones while
            // each group keeps its previous order, which is newest first for entries added through
            // addfourdate.
            Collections.sort(fourdateentities, new Comparator<Fourdateentity.InfoBean>() {
                @Override
                public int compare(Fourdateentity.InfoBean o1, Fourdateentity.InfoBean o2) {
                    // 先按照isComplete排序，未完成的在前
                    int result = (o1.isComplete() ? 2 : 1) - (o2.isComplete() ? 2 : 1);
                    // Gives -1 when only o1 is incomplete, 1 when only o2 is incomplete, and 0
                    // when both flags agree. For example, incomplete against complete gives 1 - 2
                    // = -1.
                    return result;
                }
            });
            // The edited list is wrapped in a fresh Fourdateentity and replaces the whole previous
            // string under the same key.
            Fourdateentity Fourdateentityf;
            Fourdateentityf = new Fourdateentity();
            Fourdateentityf.setInfo(fourdateentities);
            SharedUtil.putString("Fourdateentitylist"+SharedUtil.getString("phonenumbers"), new Gson().toJson(Fourdateentityf));

        }
    }

    /**
     * Returns the stored four-date entries whose date contains the given date and whose type
     * equals type, in stored order. Returns an empty list when nothing is stored.
     */
    public static List<Fourdateentity.InfoBean> getfourdate(String date, int type) {
        List<Fourdateentity.InfoBean> fourdateentities=new ArrayList<>();
        List<Fourdateentity.InfoBean> fourdateentities1=new ArrayList<>();
        String Fourdateentitylist=SharedUtil.getString("Fourdateentitylist"+SharedUtil.getString("phonenumbers"));
        if (Fourdateentitylist!=null){
            Gson gson=new Gson();

            Fourdateentity fourdateentity=gson.fromJson(Fourdateentitylist,Fourdateentity.class);
            fourdateentities=fourdateentity.getInfo();
            // Both checks below run for every item, and matches are appended, so the result
            // follows stored order.
            for (Fourdateentity.InfoBean item : fourdateentities) {
                if (item.getDate().contains(date)) {
                    if (item.getType() == type) {
                        fourdateentities1.add(item);
                    }
                }if(item.getDate().contains(date)){
                    // When type is 5, every entry for the date is returned whatever its type. Any
                    // other value filters on exact type.
                    if (5==type){
                        fourdateentities1.add(item);
                    }
                }
            }
        }
        return fourdateentities1;

    }

    /**
     * Returns each distinct date string from the four-date list once, in first-seen order. For
     * example, stored dates A, B, A yield A, B. Returns an empty list when nothing is stored.
     */
    public static List<String> getfourdatemark() {
        List<Fourdateentity.InfoBean> fourdateentities=new ArrayList<>();
        List<String> fourdateentities1=new ArrayList<>();
        String Fourdateentitylist=SharedUtil.getString("Fourdateentitylist"+SharedUtil.getString("phonenumbers"));
        if (Fourdateentitylist!=null){
            Gson gson=new Gson();

            Fourdateentity fourdateentity=gson.fromJson(Fourdateentitylist,Fourdateentity.class);
            fourdateentities=fourdateentity.getInfo();
            for (Fourdateentity.InfoBean item : fourdateentities) {
                // Distinctness is exact string equality through List.contains, a linear scan for
                // each entry.
                if(!fourdateentities1.contains(item.getDate())){
                    fourdateentities1.add(item.getDate());
                }
            }
        }
        return fourdateentities1;
    }
    /**
     * Counts the entries for the date of the given type (or any type when type is 5) and whose
     * completion flag equals iscomplete. Returns 0 when nothing is stored.
     */
    public static int getfourdatenocompletesize(String date, int type,boolean iscomplete) {
        List<Fourdateentity.InfoBean> fourdateentities=new ArrayList<>();
        List<Fourdateentity.InfoBean> fourdateentities1=new ArrayList<>();
        String Fourdateentitylist=SharedUtil.getString("Fourdateentitylist"+SharedUtil.getString("phonenumbers"));
        if (Fourdateentitylist!=null){
            Gson gson=new Gson();

            Fourdateentity fourdateentity=gson.fromJson(Fourdateentitylist,Fourdateentity.class);
            fourdateentities=fourdateentity.getInfo();
            for (Fourdateentity.InfoBean item : fourdateentities) {
                // For example, type 2 with iscomplete false counts only type-2 entries for the
                // date that are not yet complete.
                if (item.getDate().contains(date)) {
                    if (item.getType() == type) {
                        if (iscomplete==item.isComplete()){
                            fourdateentities1.add(item);
                        }
                    }
                }if(item.getDate().contains(date)){
                // When type is 5, entries of every type with the wanted completion flag are
                // counted.
                if (5==type){
                    if (iscomplete==item.isComplete()){
                    fourdateentities1.add(item);
                    }
                  }
                }
            }
        }
        // The list is built only to be counted; its size is the result, and it is 0 when nothing
        // matched.
        return fourdateentities1.size();
    }

    /**
     * Inserts item at index 0 and rewrites the list, so stored order is newest first. When nothing
     * is stored yet, the list starts empty and ends up holding only item. There is no duplicate
     * check.
     */
    public static void addfourdate(Fourdateentity.InfoBean item) {
        List<Fourdateentity.InfoBean> fourdateentities=new ArrayList<>();
        String Fourdateentitylist=SharedUtil.getString("Fourdateentitylist"+SharedUtil.getString("phonenumbers"));
        Fourdateentity Fourdateentityf;
        if (Fourdateentitylist!=null){
            Gson gson=new Gson();
            Fourdateentity Fourdateentitylistef=gson.fromJson(Fourdateentitylist,Fourdateentity.class);
            fourdateentities=Fourdateentitylistef.getInfo();
        }

        fourdateentities.add(0,item);
        Fourdateentityf=new Fourdateentity();
        Fourdateentityf.setInfo(fourdateentities);
        SharedUtil.putString("Fourdateentitylist"+SharedUtil.getString("phonenumbers"),new Gson().toJson(Fourdateentityf));
    }

    /**
     * Removes at most one four-date entry: the first whose type equals, whose date contains the
     * given date and whose eventstr equals. The list is rewritten even when nothing matched, and
     * nothing is written when nothing is stored.
     */
    public static void deletefourdate(Fourdateentity.InfoBean fourdateentity) {
        List<Fourdateentity.InfoBean> fourdateentities=new ArrayList<>();
        String Fourdateentitylist=SharedUtil.getString("Fourdateentitylist"+SharedUtil.getString("phonenumbers"));
        if (Fourdateentitylist!=null){
            Gson gson=new Gson();
            Fourdateentity Fourdateentitylistef=gson.fromJson(Fourdateentitylist,Fourdateentity.class);
            fourdateentities=Fourdateentitylistef.getInfo();
            for (Fourdateentity.InfoBean item : fourdateentities) {
                if (item.getType()==fourdateentity.getType()){
                    if (item.getDate().contains(fourdateentity.getDate())){
                        if (item.getEventstr().equals(fourdateentity.getEventstr())){
                            fourdateentities.remove(item);
                            // Stopping here keeps the for-each iterator from stepping over the
                            // list it just changed, and it limits the deletion to one entry even
                            // when duplicates exist.
                            break;
                        }
                    }
                }
            }
            Fourdateentity Fourdateentityf;
            Fourdateentityf = new Fourdateentity();
            Fourdateentityf.setInfo(fourdateentities);
            SharedUtil.putString("Fourdateentitylist"+SharedUtil.getString("phonenumbers"), new Gson().toJson(Fourdateentityf));
        }
    }
    /**
     * Works like addfourdate but on the "Calendarentitylist" key, which holds the same
     * Fourdateentity shape in a separate store. The new item goes to the front, with no duplicate
     * check.
     */
    public static void addrilidate(Fourdateentity.InfoBean item) {
        List<Fourdateentity.InfoBean> fourdateentities=new ArrayList<>();
        String Fourdateentitylist=SharedUtil.getString("Calendarentitylist"+SharedUtil.getString("phonenumbers"));
        Fourdateentity Fourdateentityf;
        if (Fourdateentitylist!=null){
            Gson gson=new Gson();
            Fourdateentity Fourdateentitylistef=gson.fromJson(Fourdateentitylist,Fourdateentity.class);
            fourdateentities=Fourdateentitylistef.getInfo();
        }

        fourdateentities.add(0,item);
        Fourdateentityf=new Fourdateentity();
        Fourdateentityf.setInfo(fourdateentities);
        SharedUtil.putString("Calendarentitylist"+SharedUtil.getString("phonenumbers"),new Gson().toJson(Fourdateentityf));
    }

    /**
     * Returns every calendar entry whose date contains the given date, of any type, in stored
     * order. Returns an empty list when nothing is stored.
     */
    public static List<Fourdateentity.InfoBean> getrilidate(String date) {

        List<Fourdateentity.InfoBean> fourdateentities=new ArrayList<>();
        List<Fourdateentity.InfoBean> fourdateentities1=new ArrayList<>();
        String Fourdateentitylist=SharedUtil.getString("Calendarentitylist"+SharedUtil.getString("phonenumbers"));
        if (Fourdateentitylist!=null){
            Gson gson=new Gson();

            Fourdateentity fourdateentity=gson.fromJson(Fourdateentitylist,Fourdateentity.class);
            fourdateentities=fourdateentity.getInfo();
            for (Fourdateentity.InfoBean item : fourdateentities) {
                if (item.getDate().contains(date)) {
                        fourdateentities1.add(item);
                    }
                }
            }

        return fourdateentities1;

    }
    /**
     * Works like deletefourdate on the calendar key. The first entry with an equal type, a date
     * containing the given date and an equal eventstr is removed, then the list is rewritten.
     */
    public static void deleterilidate(Fourdateentity.InfoBean fourdateentity) {
        List<Fourdateentity.InfoBean> fourdateentities=new ArrayList<>();
        String Fourdateentitylist=SharedUtil.getString("Calendarentitylist"+SharedUtil.getString("phonenumbers"));
        if (Fourdateentitylist!=null){
            Gson gson=new Gson();
            Fourdateentity Fourdateentitylistef=gson.fromJson(Fourdateentitylist,Fourdateentity.class);
            fourdateentities=Fourdateentitylistef.getInfo();
            for (Fourdateentity.InfoBean item : fourdateentities) {
                if (item.getType()==fourdateentity.getType()){
                    if (item.getDate().contains(fourdateentity.getDate())){
                        if (item.getEventstr().equals(fourdateentity.getEventstr())){
                            fourdateentities.remove(item);
                            // The break ends iteration right after the removal, so the iterator is
                            // not advanced over the changed list and only one entry is removed.
                            break;
                        }
                    }
                }
            }
            Fourdateentity Fourdateentityf;
            Fourdateentityf = new Fourdateentity();
            Fourdateentityf.setInfo(fourdateentities);
            SharedUtil.putString("Calendarentitylist"+SharedUtil.getString("phonenumbers"), new Gson().toJson(Fourdateentityf));
        }
    }
    /**
     * Unlike the four-date count, there is no 5 wildcard here. type must equal the entry type
     * exactly.
     */
    public static int getrilidatenocompletesize(String date, int type,boolean iscomplete) {
        List<Fourdateentity.InfoBean> fourdateentities=new ArrayList<>();
        List<Fourdateentity.InfoBean> fourdateentities1=new ArrayList<>();
        String Fourdateentitylist=SharedUtil.getString("Calendarentitylist"+SharedUtil.getString("phonenumbers"));
        if (Fourdateentitylist!=null){
            Gson gson=new Gson();

            Fourdateentity fourdateentity=gson.fromJson(Fourdateentitylist,Fourdateentity.class);
            fourdateentities=fourdateentity.getInfo();
            for (Fourdateentity.InfoBean item : fourdateentities) {
                if (item.getDate().contains(date)) {
                    if (item.getType() == type) {
                        if (iscomplete==item.isComplete()){
                            fourdateentities1.add(item);
                        }
                    }
                }
            }
        }
        // Counts calendar entries for the date with this exact type and completion flag. It
        // returns 0 when nothing is stored or nothing matched.
        return fourdateentities1.size();
    }
    /**
     * Performs the same toggle and sort as updefourdate, but on the calendar key. Matching entries
     * get the negation of item's flag, and incomplete entries then move ahead of complete ones in
     * stable order.
     */
    public static void upderilidate(Fourdateentity.InfoBean item) {
        List<Fourdateentity.InfoBean> fourdateentities=new ArrayList<>();
        String Fourdateentitylist=SharedUtil.getString("Calendarentitylist"+SharedUtil.getString("phonenumbers"));
        if (Fourdateentitylist!=null){
            Gson gson=new Gson();
            Fourdateentity Fourdateentitylistef=gson.fromJson(Fourdateentitylist,Fourdateentity.class);
            fourdateentities=Fourdateentitylistef.getInfo();
            for (Fourdateentity.InfoBean fourdateentity: fourdateentities) {
                if (fourdateentity.getDate().contains(item.getDate())){
                    if (fourdateentity.getType()==item.getType()){
                        if (fourdateentity.getEventstr().equals(item.getEventstr())){
                            fourdateentity.setComplete(!item.isComplete());
                        }
                    }
                }
            }
            Collections.sort(fourdateentities, new Comparator<Fourdateentity.InfoBean>() {
                @Override
                public int compare(Fourdateentity.InfoBean o1, Fourdateentity.InfoBean o2) {
                    // 先按照isComplete排序，未完成的在前
                    int result = (o1.isComplete() ? 2 : 1) - (o2.isComplete() ? 2 : 1);
                    // Gives -1, 0 or 1, so only the completion flag decides order and ties keep
                    // their previous positions.
                    return result;
                }
            });
            Fourdateentity Fourdateentityf;
            Fourdateentityf = new Fourdateentity();
            Fourdateentityf.setInfo(fourdateentities);
            SharedUtil.putString("Calendarentitylist"+SharedUtil.getString("phonenumbers"), new Gson().toJson(Fourdateentityf));

        }
    }

    /**
     * Returns the distinct calendar date strings in first-seen order, compared by exact string
     * equality. Returns an empty list when nothing is stored.
     */
    public static List<String> getrilidatemark() {
        List<Fourdateentity.InfoBean> fourdateentities=new ArrayList<>();
        List<String> fourdateentities1=new ArrayList<>();
        String Fourdateentitylist=SharedUtil.getString("Calendarentitylist"+SharedUtil.getString("phonenumbers"));
        if (Fourdateentitylist!=null){
            Gson gson=new Gson();

            Fourdateentity fourdateentity=gson.fromJson(Fourdateentitylist,Fourdateentity.class);
            fourdateentities=fourdateentity.getInfo();
            for (Fourdateentity.InfoBean item : fourdateentities) {
                if(!fourdateentities1.contains(item.getDate())){
                    fourdateentities1.add(item.getDate());
                }
            }
        }
        return fourdateentities1;
    }

    /**
     * Inserts item at the front of the "Timeaxisentitylist" store and rewrites it, so entries are
     * kept newest first. When nothing is stored, the new list holds only item.
     */
    public static void addtimedate(Timeaxisentity.InfoBean item) {
        List<Timeaxisentity.InfoBean> fourdateentities=new ArrayList<>();
        String Fourdateentitylist=SharedUtil.getString("Timeaxisentitylist"+SharedUtil.getString("phonenumbers"));
        Timeaxisentity Fourdateentityf;
        if (Fourdateentitylist!=null){
            Gson gson=new Gson();
            Timeaxisentity Fourdateentitylistef=gson.fromJson(Fourdateentitylist,Timeaxisentity.class);
            fourdateentities=Fourdateentitylistef.getInfo();
        }

        fourdateentities.add(0,item);
        Fourdateentityf=new Timeaxisentity();
        Fourdateentityf.setInfo(fourdateentities);
        SharedUtil.putString("Timeaxisentitylist"+SharedUtil.getString("phonenumbers"),new Gson().toJson(Fourdateentityf));
    }

    /**
     * Returns the time-axis entries whose date contains the given date, in stored order. Time-axis
     * entries are never filtered by type.
     */
    public static List<Timeaxisentity.InfoBean> gettimedate(String date) {
        List<Timeaxisentity.InfoBean> fourdateentities=new ArrayList<>();
        List<Timeaxisentity.InfoBean> fourdateentities1=new ArrayList<>();
        String Fourdateentitylist=SharedUtil.getString("Timeaxisentitylist"+SharedUtil.getString("phonenumbers"));
        if (Fourdateentitylist!=null){
            Gson gson=new Gson();

            Timeaxisentity fourdateentity=gson.fromJson(Fourdateentitylist,Timeaxisentity.class);
            fourdateentities=fourdateentity.getInfo();
            for (Timeaxisentity.InfoBean item : fourdateentities) {
                if (item.getDate().contains(date)) {
                    fourdateentities1.add(item);
                    }
                }
            }

        return fourdateentities1;

    }
    /**
     * Removes the first time-axis entry whose date contains the given date and whose eventstr
     * equals the given one; type is not compared. The list is rewritten whether or not an entry
     * was removed.
     */
    public static void deletetimedate(Timeaxisentity.InfoBean fourdateentity) {
        List<Timeaxisentity.InfoBean> fourdateentities=new ArrayList<>();
        String Fourdateentitylist=SharedUtil.getString("Timeaxisentitylist"+SharedUtil.getString("phonenumbers"));
        if (Fourdateentitylist!=null){
            Gson gson=new Gson();
            Timeaxisentity Fourdateentitylistef=gson.fromJson(Fourdateentitylist,Timeaxisentity.class);
            fourdateentities=Fourdateentitylistef.getInfo();
            for (Timeaxisentity.InfoBean item : fourdateentities) {
                if (item.getDate().contains(fourdateentity.getDate())){
                    if (item.getEventstr().equals(fourdateentity.getEventstr())){
                        fourdateentities.remove(item);
                        // The break right after removal stops the iterator from advancing over the
                        // modified list and limits deletion to one entry.
                        break;
                    }
                }
            }
            Timeaxisentity Fourdateentityf;
            Fourdateentityf = new Timeaxisentity();
            Fourdateentityf.setInfo(fourdateentities);
            SharedUtil.putString("Timeaxisentitylist"+SharedUtil.getString("phonenumbers"), new Gson().toJson(Fourdateentityf));
        }
    }
    /**
     * Counts time-axis entries for the date whose completion flag equals iscomplete. For example,
     * three entries for the date with one complete give 2 for false and 1 for true.
     */
    public static int gettimedatenocompletesize(String date,boolean iscomplete) {
        List<Timeaxisentity.InfoBean> fourdateentities=new ArrayList<>();
        List<Timeaxisentity.InfoBean> fourdateentities1=new ArrayList<>();
        String Fourdateentitylist=SharedUtil.getString("Timeaxisentitylist"+SharedUtil.getString("phonenumbers"));
        if (Fourdateentitylist!=null){
            Gson gson=new Gson();

            Timeaxisentity fourdateentity=gson.fromJson(Fourdateentitylist,Timeaxisentity.class);
            fourdateentities=fourdateentity.getInfo();
            for (Timeaxisentity.InfoBean item : fourdateentities) {
                if (item.getDate().contains(date)) {
                    if (iscomplete==item.isComplete()){
                        fourdateentities1.add(item);
                    }
                    }
                }
            }

        return fourdateentities1.size();

    }
    /**
     * Sets matching time-axis entries to the negation of item's flag, matching on date containment
     * and eventstr only. Unlike the two other toggle methods, no sort follows, so entries keep
     * their stored positions.
     */
    public static void updetimedate(Timeaxisentity.InfoBean item) {
        List<Timeaxisentity.InfoBean> fourdateentities=new ArrayList<>();
        String Fourdateentitylist=SharedUtil.getString("Timeaxisentitylist"+SharedUtil.getString("phonenumbers"));
        if (Fourdateentitylist!=null){
            Gson gson=new Gson();
            Timeaxisentity Fourdateentitylistef=gson.fromJson(Fourdateentitylist,Timeaxisentity.class);
            fourdateentities=Fourdateentitylistef.getInfo();
            for (Timeaxisentity.InfoBean fourdateentity: fourdateentities) {
                if (fourdateentity.getDate().contains(item.getDate())){
                        if (fourdateentity.getEventstr().equals(item.getEventstr())){
                            fourdateentity.setComplete(!item.isComplete());
                        }
                    }
                }
            Timeaxisentity Fourdateentityf;
            Fourdateentityf = new Timeaxisentity();
            Fourdateentityf.setInfo(fourdateentities);
            SharedUtil.putString("Timeaxisentitylist"+SharedUtil.getString("phonenumbers"), new Gson().toJson(Fourdateentityf));

        }
    }

    /**
     * Returns the distinct time-axis date strings in first-seen order, or an empty list when
     * nothing is stored.
     */
    public static List<String> gettimedatemark() {
        List<Timeaxisentity.InfoBean> fourdateentities=new ArrayList<>();
        List<String> fourdateentities1=new ArrayList<>();
        String Fourdateentitylist=SharedUtil.getString("Timeaxisentitylist"+SharedUtil.getString("phonenumbers"));
        if (Fourdateentitylist!=null){
            Gson gson=new Gson();

            Timeaxisentity fourdateentity=gson.fromJson(Fourdateentitylist,Timeaxisentity.class);
            fourdateentities=fourdateentity.getInfo();
            for (Timeaxisentity.InfoBean item : fourdateentities) {
                if(!fourdateentities1.contains(item.getDate())){
                    fourdateentities1.add(item.getDate());
                }
            }
        }
        return fourdateentities1;

    }

    /**
     * Adds item to the "widgetlist" store, kept as a Weightlistentity, only when no stored widget
     * has the same type. This keeps at most one widget per type added through here, and the list
     * is rewritten either way.
     */
    public static void addwidgetdate(Widgeteitity item) {
        List<Widgeteitity> fourdateentities=new ArrayList<>();
        String Fourdateentitylist=SharedUtil.getString("widgetlist"+SharedUtil.getString("phonenumbers"));
        Weightlistentity Fourdateentityf;
        if (Fourdateentitylist!=null){
            Gson gson=new Gson();
            Weightlistentity Fourdateentitylistef=gson.fromJson(Fourdateentitylist,Weightlistentity.class);
            fourdateentities=Fourdateentitylistef.getInfo();
        }
       // isip becomes true on any type match; the loop does not stop early, but extra matches
       // leave the result the same.
       boolean isip=false;
        for (Widgeteitity f:fourdateentities
        ) {
            if (f.getType()==item.getType()){
                isip=true;
            }
        }
        if (!isip){
            // A new widget goes to the front, so the most recently added widget types come first.
            fourdateentities.add(0,item);
        }
        Fourdateentityf=new Weightlistentity();
        Fourdateentityf.setInfo(fourdateentities);
        SharedUtil.putString("widgetlist"+SharedUtil.getString("phonenumbers"),new Gson().toJson(Fourdateentityf));
    }

    /**
     * Returns the stored widgets in one type band: 1 selects types below 20, 2 selects 21 to 29,
     * and 3 selects 31 to 39. Types 20 and 30 fall in no band, and any other argument returns an
     * empty list. For example, a widget of type 25 appears only for argument 2.
     */
    public static List<Widgeteitity> getwidgetdate(int type) {
        List<Widgeteitity> fourdateentities=new ArrayList<>();
        List<Widgeteitity> fourdateentities1=new ArrayList<>();
        String Fourdateentitylist=SharedUtil.getString("widgetlist"+SharedUtil.getString("phonenumbers"));
        if (Fourdateentitylist!=null){
            Gson gson=new Gson();

            Weightlistentity fourdateentity=gson.fromJson(Fourdateentitylist,Weightlistentity.class);
            fourdateentities=fourdateentity.getInfo();
            if (type==1){
                for (Widgeteitity f:fourdateentities){
                    // Band 1 has no lower bound, so types 0 and below are included here as well.
                    if (f.getType()<20){
                        fourdateentities1.add(f);
                    }
                }
            }     if (type==2){
                for (Widgeteitity f:fourdateentities){
                    if (f.getType()<30&&f.getType()>20){
                        fourdateentities1.add(f);
                    }
                }
            }     if (type==3){
                for (Widgeteitity f:fourdateentities){
                    if (f.getType()<40&&f.getType()>30){
                        fourdateentities1.add(f);
                    }
                }
            }
        }
        return fourdateentities1;
    }
    /**
     * Appends a 元旦 entry and a 春节 entry for next year onto whatever Daosrentity list is stored,
     * then writes the list back. It does not look for existing entries, so each call adds another
     * pair.
     */
    public static  void initdsr(){
        String Fourdateentitylist=SharedUtil.getString("Daosrentitylist"+SharedUtil.getString("phonenumbers"));
        List<Daosrentity.InfoBean> fourdateentities=new ArrayList<>();
        if (Fourdateentitylist!=null){
            Gson gson=new Gson();
            Daosrentity Fourdateentitylistef=gson.fromJson(Fourdateentitylist,Daosrentity.class);
            fourdateentities=Fourdateentitylistef.getInfo();
        }
        Daosrentity.InfoBean dsr;
        Daosrentity.InfoBean dsr2;
        // The year comes from Calendar.getInstance(), so it follows the device's default time zone
        // and locale.
        int nian= Calendar.getInstance().get(Calendar.YEAR);
        // The pair is next year's 元旦 and 春节, so both still lie ahead. 春节 comes from this table
        // of the years 2024 to 2050; years outside it keep its nearest entry.
        if (nian==2023){
             dsr=new Daosrentity.InfoBean("元旦","2024-01-01");
             dsr2=new Daosrentity.InfoBean("春节","2024-02-10");
        }else {
         String[] chunjie={"2024-02-10","2025-01-29","2026-02-17","2027-02-06","2028-01-26","2029-02-13","2030-02-03",
                 "2031-01-23","2032-02-11","2033-01-31","2034-02-19","2035-02-08","2036-01-28","2037-02-15","2038-02-04",
                 "2039-01-24","2040-02-12","2041-02-01","2042-01-22","2043-02-10","2044-01-30","2045-02-17","2046-02-06",
                 "2047-01-26","2048-02-14","2049-02-02","2050-01-23"};
         // 元旦 is built from the year alone: current year plus one, then "-01-01".
         dsr=new Daosrentity.InfoBean("元旦",(nian+1)+"-01-01");
         // The index is nian+1-2024 clamped to 0..26. A current year of 2025 gives 2, the third
         // entry; 2060 gives 36, clamped to 26, the last entry; 2020 gives -3, clamped to 0.
         dsr2=new Daosrentity.InfoBean("春节",chunjie[Math.max(0,Math.min(nian+1-2024,chunjie.length-1))]);
        }
        // These go to the end of the list, unlike adddsr, which inserts at the front.
        fourdateentities.add(dsr);
        fourdateentities.add(dsr2);
        Daosrentity Fourdateentityf;
        Fourdateentityf = new Daosrentity();
        Fourdateentityf.setInfo(fourdateentities);
        SharedUtil.putString("Daosrentitylist"+SharedUtil.getString("phonenumbers"), new Gson().toJson(Fourdateentityf));
    }
    /**
     * Inserts item at the front of the Daosrentity list and rewrites it, with no duplicate check.
     * When nothing is stored, the list holds only item.
     */
    public static void adddsr(Daosrentity.InfoBean item) {
        List<Daosrentity.InfoBean> fourdateentities=new ArrayList<>();
        String Fourdateentitylist=SharedUtil.getString("Daosrentitylist"+SharedUtil.getString("phonenumbers"));
        Daosrentity Fourdateentityf;
        if (Fourdateentitylist!=null){
            Gson gson=new Gson();
            Daosrentity Fourdateentitylistef=gson.fromJson(Fourdateentitylist,Daosrentity.class);
            fourdateentities=Fourdateentitylistef.getInfo();
        }

        fourdateentities.add(0,item);
        Fourdateentityf=new Daosrentity();
        Fourdateentityf.setInfo(fourdateentities);
        SharedUtil.putString("Daosrentitylist"+SharedUtil.getString("phonenumbers"),new Gson().toJson(Fourdateentityf));
    }

    /**
     * Removes at most one Daosrentity entry, then rewrites the list, even when nothing was
     * removed. If nothing is stored, nothing is written.
     */
    public static void deletedsr(com.galrarel.plancat.entity.Daosrentity.InfoBean item) {
        List<Daosrentity.InfoBean> fourdateentities=new ArrayList<>();
        String Fourdateentitylist=SharedUtil.getString("Daosrentitylist"+SharedUtil.getString("phonenumbers"));
        if (Fourdateentitylist!=null){
            Gson gson=new Gson();
            Daosrentity Fourdateentitylistef=gson.fromJson(Fourdateentitylist,Daosrentity.class);
            fourdateentities=Fourdateentitylistef.getInfo();
            for (Daosrentity.InfoBean daosrentity: fourdateentities) {
                if (daosrentity.getDate().equals(item.getDate())){
                    if (daosrentity.getName().equals(item.getName())){
                        // Break after remove avoids ConcurrentModificationException. Both date and
                        // name must match in full, so 春节 leaves 春节假期 of the same date alone.
                        fourdateentities.remove(daosrentity);
                        break;
                    }
                }
            }
            Daosrentity Fourdateentityf;
            Fourdateentityf = new Daosrentity();
            Fourdateentityf.setInfo(fourdateentities);
            SharedUtil.putString("Daosrentitylist"+SharedUtil.getString("phonenumbers"), new Gson().toJson(Fourdateentityf));

        }
    }
    /**
     * Picks from the stored Daosrentity list by type. 0 returns all entries, 2 only those whose
     * date is still ahead per isdsr, and 3 the rest. Any other value, including 1, falls through
     * to the whole list. Returns an empty list when nothing is stored.
     */
    public static List<Daosrentity.InfoBean>getdsrlist(int type){
        List<Daosrentity.InfoBean> dsrlist=new ArrayList<>();
        List<Daosrentity.InfoBean> dsrlist1=new ArrayList<>();
        String Fourdateentitylist=SharedUtil.getString("Daosrentitylist"+SharedUtil.getString("phonenumbers"));
        if (Fourdateentitylist!=null){
            Gson gson=new Gson();

            Daosrentity fourdateentity=gson.fromJson(Fourdateentitylist,Daosrentity.class);
            dsrlist=fourdateentity.getInfo();
        }
        switch (type){
            case 0:
                return  dsrlist;
            case 2:
                for (Daosrentity.InfoBean f:dsrlist){
                    // isdsr is evaluated against the current time on each call, so the same stored
                    // entry moves from type 2 to type 3 once its day starts.
                    if (isdsr(f.getDate())){
                        dsrlist1.add(f);
                    }
                }
                return  dsrlist1;
            case 3:
                List<Daosrentity.InfoBean> dsrlist3=new ArrayList<>();
                for (Daosrentity.InfoBean f:dsrlist){
                    // Dates that isdsr cannot parse return false, so they land in this list along
                    // with today and past dates.
                    if (!isdsr(f.getDate())){
                        dsrlist3.add(f);
                    }
                }
                return  dsrlist3;
        }
        return  dsrlist;
    }
    /**
     * Parses dsrtime as yyyy-MM-dd in the default time zone, which yields midnight at the start of
     * that day. It returns true only when that instant is strictly after now. Today's own date
     * therefore returns false, because its midnight has already passed, while the next day's date
     * returns true.
     */
    public static boolean isdsr(String dsrtime){
        try {
            // Default SimpleDateFormat parsing is lenient and reads only a leading match, so an
            // out-of-range month rolls into the next year and trailing text is ignored.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = sdf.parse(dsrtime);
            // 将日期转换为毫秒时间戳
            long timestamp = date.getTime();
            // 获取当前时间的毫秒时间戳
            long currentTimestamp = new Date().getTime();
            // The difference is in milliseconds; equality with now counts as not ahead.
            if (timestamp-currentTimestamp>0){
                return true;
            }else {
                return false;
            }
        } catch (ParseException e) {
            // Unparsable input prints the stack trace and falls through to false.
            e.printStackTrace();
        }
        return  false;
    }

    /**
     * Returns name-time strings for the concentration entries whose getDatesfd contains today's
     * date in yyyy年MM月dd form. For example, name "read" and time "25" give "read-25". Returns an
     * empty list when nothing is stored or nothing matches.
     */
    public static List<String> getdatezhuanzhu(){
        List<String> zhuanzhu=new ArrayList<>();
        String Concentrationlistitem=SharedUtil.getString("concentrationlist"+SharedUtil.getString("phonenumbers"));
        if (Concentrationlistitem!=null){
            Gson gson=new Gson();
            Concentrationinfoentity Fourdateentitylistef=gson.fromJson(Concentrationlistitem,Concentrationinfoentity.class);
            List<Concentrationinfoentity.InfoBean>    concentrationinfoentities=Fourdateentitylistef.getInfo();
            // With an empty list, the loop would add nothing anyway, so this check changes no
            // result.
            if (concentrationinfoentities.size()>0){
                for (Concentrationinfoentity.InfoBean concentrationinfoentity:concentrationinfoentities
                     ) {
                    String date = concentrationinfoentity.getDatesfd();
                    // The pattern ends at the day number with no 日, and the test is containment,
                    // so stored strings match whether or not more text follows the day.
                    if(date.contains(new SimpleDateFormat("yyyy年MM月dd").format(new Date()))) {
                        // The name and time are joined with a single hyphen, so a hyphen inside
                        // either part makes the split point ambiguous for readers of the result.
                        zhuanzhu.add(concentrationinfoentity.getName() + "-" + concentrationinfoentity.getTime());
                    }
                }
            }
        }
        return zhuanzhu;
    }
}
