/*
 * Holds a city name and code and gives them value equality, so City objects with the same pair
 * count as one in hash-based sets and maps.
 */
package com.lanvelix.newmobilebank.bean;

public class City {
    private String CITYNAME;
    private String CITYCODE;

    public String getCITYNAME() {
        return CITYNAME;
    }

    public void setCITYNAME(String CITYNAME) {
        this.CITYNAME = CITYNAME;
    }

    public String getCITYCODE() {
        return CITYCODE;
    }

    public void setCITYCODE(String CITYCODE) {
        this.CITYCODE = CITYCODE;
    }

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((CITYCODE == null) ? 0 : CITYCODE.hashCode());
		result = prime * result + ((CITYNAME == null) ? 0 : CITYNAME.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Uses getClass rather than instanceof, so a subclass instance never equals a plain City.
		// Fields are compared null-safely, and two nulls count as equal.
		if (getClass() != obj.getClass())
			return false;
		City other = (City) obj;
		if (CITYCODE == null) {
			if (other.CITYCODE != null)
				return false;
		} else if (!CITYCODE.equals(other.CITYCODE))
			return false;
		if (CITYNAME == null) {
			if (other.CITYNAME != null)
				return false;
		} else if (!CITYNAME.equals(other.CITYNAME))
			return false;
		return true;
	}

}
