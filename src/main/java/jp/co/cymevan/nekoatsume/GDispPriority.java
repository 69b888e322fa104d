/*
 * Keeps up to 128 display entries (id, kind and Y) sorted by ascending Y. reset saves the current
 * list and empties it. setLastData reloads that saved list and then ignores entry calls until the
 * next reset.
 */
package jp.co.cymevan.nekoatsume;

public class GDispPriority {

	public static final int dispMax = 128;
	
	public short[] dispID = new short[dispMax];
	public byte[] dispKind = new byte[dispMax];
	public float[] dispY = new float[dispMax];
	public boolean[] disped = new boolean[dispMax];
	public int dispNumber;

	public short[] lastdispID = new short[dispMax];
	public byte[] lastdispKind = new byte[dispMax];
	public float[] lastdispY = new float[dispMax];
	public int lastdispNumber;
	
	public boolean isSetLastData;
	
	public GDispPriority() {
		
	}
	
	public void reset() {
		backup();
		dispNumber = 0;
		isSetLastData = false;
		for(int i=0;i<disped.length;i++) {
			disped[i]=false;
		}
	}
	
	private void backup() {
		lastdispNumber = dispNumber;
		for(int i=0;i<dispNumber;i++) {
			lastdispID[i]=dispID[i];
			lastdispKind[i]=dispKind[i];
			lastdispY[i]=dispY[i];
		}
	}
	
	public void setLastData() {
		if(isSetLastData)
			return;
		
		for(int i=0;i<disped.length;i++) {
			disped[i]=false;
		}
		dispNumber = lastdispNumber;
		for(int i=0;i<lastdispNumber;i++) {
			dispID[i]=lastdispID[i];
			dispKind[i]=lastdispKind[i];
			dispY[i]=lastdispY[i];
		}
		isSetLastData = true;
		
	}
	
	public void entry(int entryY,int entryID,int kind) {
		if(isSetLastData)
			return;
		// Entries beyond 128 are dropped without notice.
		if(dispNumber>=dispMax)
			return;
		
		int i;
		
		// insert keeping the list sorted by Y
		for(i=0;i<dispNumber;i++) {
			// A new entry goes before the first entry with equal or greater Y, so among equal Y
			// values the latest comes first: [10,20,30] plus 20 gives [10,20(new),20,30].
			if(entryY<=dispY[i]) {
				for(int j=dispNumber;j>i;j--) {
					dispKind[j]=dispKind[j-1];
					dispID[j]=dispID[j-1];
					dispY[j]=dispY[j-1];
				}
				dispKind[i]=(byte)kind;
				dispID[i]=(short)entryID;
				// Y passes through a short cast, so the stored float keeps only the short value of
				// entryY.
				dispY[i]=(short)entryY;
				break;
			}
		}
		
		if(i==dispNumber) {
			dispKind[i]=(byte)kind;
			dispID[i]=(short)entryID;
			dispY[i]=(short)entryY;
		}
		
		dispNumber++;		
	}
}
