/*
 * Plain holder that pairs a title with an int drawable id, which HomeFragment fills for each row.
 */
package com.pelrevan.newzealandservices.beans;

public class servicesItem {

	
	private int vig;
	private String titre;
	
	public int getVig() {
		return vig;
	}
	public void setVig(int vig) {
		this.vig = vig;
	}
	public String getTitre() {
		return titre;
	}
	public void setTitre(String titre) {
		this.titre = titre;
	}
	
	
}
