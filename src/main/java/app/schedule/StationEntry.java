package app.schedule;

public class StationEntry implements Comparable{

	public String name;
	public String utc;
	public String date;
	public String frequency;
	public String mode;
	// AppConfig.dailyMarker for the current day's stations, another marker for the next day's
	public String dayMarker;

	@Override
	public int compareTo(Object o) {
		StationEntry station = (StationEntry) o;
		// Compares utc as integers, e.g. "0930" vs "1200" gives -270. A non-numeric utc throws
		// NumberFormatException.
		return Integer.valueOf(utc) - Integer.valueOf(station.utc);
	}


	public StationEntry(String name, String utc, String date, String frequency, String mode, String desc) {
		this.name = name;
		this.utc = utc;
		this.date = date;
		this.frequency = frequency;
		this.mode = mode;
	}
	
	/**
	 * returns UTC as string with "HH:MM" format
	 */
	public String formatUtc(){
		return  utc.substring(0, 2)+
				":"+utc.substring(2);
	}

}
