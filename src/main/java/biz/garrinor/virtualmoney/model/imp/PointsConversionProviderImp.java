/*
 * Reads and writes PointsConversion rows through the inherited JDBC helpers, using a version
 * number and an inConversion flag to guard against concurrent changes. preparePointsConversion
 * claims a row, completePointsConversion releases it, and update writes the amounts only while the
 * version still matches. Each of these writes moves the version on by one, so a copy read before
 * any of them is refused by a later prepare or update. For the next call, callers must use the
 * object these methods return, or the one that update has bumped.
 */
package biz.garrinor.virtualmoney.model.imp;

import biz.garrinor.virtualmoney.entity.PointsConversion;
import biz.garrinor.virtualmoney.model.PointsConversionProvider;

import javax.sql.DataSource;

import org.apache.commons.dbutils.handlers.BeanHandler;

/**
 * A conversion is held by one conversion at a time: preparing it sets
 * inConversion where it is free and still at the version read, and every
 * change moves the version on.
 */
public class PointsConversionProviderImp extends JdbcProvider implements PointsConversionProvider {

    private static final String SELECT = "SELECT * FROM PointsConversion WHERE ";

    public PointsConversionProviderImp(DataSource dataSource) {
        super(dataSource);
    }

    private PointsConversion get(long pointsConversionId) {
        // Re-reads the row by key; the write methods below use it to hand back the state as stored
        // after their change.
        return query(SELECT + "pointsConversionId = ?", new BeanHandler<>(PointsConversion.class), pointsConversionId);
    }

    @Override
    public PointsConversion getForMsisdnAndSubscriptionId(long msisdn, long subscriptionId) {
        // BeanHandler gives null when no row matches, which is how a subscriber with no conversion
        // yet shows up.
        return query(SELECT + "msisdn = ? AND subscriptionId = ?", new BeanHandler<>(PointsConversion.class), msisdn, subscriptionId);
    }

    @Override
    public PointsConversion createConversionPointsForMsisdnAndSubscriptionId(long msisdn, long subscriptionId, long virtualWalletId) {
        // A new row starts at 0 points and 0 money. The value that insert returns is used as the
        // new key and re-read, so columns the insert does not set come back as the table fills
        // them.
        return get(insert("INSERT INTO PointsConversion (msisdn, subscriptionId, points, virtualMoney, virtualWalletId) VALUES (?, ?, 0, 0, ?)",
                msisdn, subscriptionId, virtualWalletId));
    }

    @Override
    public PointsConversion preparePointsConversion(PointsConversion pointsConversion) {
        long id = pointsConversion.getPointsConversionId();
        // Both conditions sit in the WHERE clause, so the check and the claim happen in one
        // statement. Zero changed rows means another caller holds the row, or its version moved
        // since it was read: read at version 3 while the row is already at 4.
        if (update("UPDATE PointsConversion SET inConversion = TRUE, version = version + 1 WHERE pointsConversionId = ? AND version = ? AND NOT inConversion",
                id, pointsConversion.getVersion()) == 0)
            throw new IllegalStateException("points conversion " + id + " is held by another conversion or changed");
        return get(id);
    }

    @Override
    public PointsConversion completePointsConversion(PointsConversion pointsConversion) {
        // Clears the flag by key alone and bumps the version, so the caller's copy is stale
        // afterwards and only the returned one is current.
        update("UPDATE PointsConversion SET inConversion = FALSE, version = version + 1 WHERE pointsConversionId = ?", pointsConversion.getPointsConversionId());
        return get(pointsConversion.getPointsConversionId());
    }

    @Override
    public void update(PointsConversion pc) {
        if (update("UPDATE PointsConversion SET points = ?, virtualMoney = ?, virtualWalletId = ?, version = version + 1 WHERE pointsConversionId = ? AND version = ?",
                pc.getPoints(), pc.getVirtualMoney(), pc.getVirtualWalletId(), pc.getPointsConversionId(), pc.getVersion()) == 0)
            throw new IllegalStateException("points conversion " + pc.getPointsConversionId() + " changed");
        // Mirrors the database's increment on the caller's object, so the same object can be
        // updated again, while another copy still at the old version fails.
        pc.setVersion(pc.getVersion() + 1);
    }
}
