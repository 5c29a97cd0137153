-- The virtual money schema; run on each connection, so it only creates what is missing.
-- Wallet types and movement reasons are reference data: add them as rows.
CREATE TABLE IF NOT EXISTS VirtualWalletType (
    virtualWalletTypeId BIGINT AUTO_INCREMENT PRIMARY KEY,
    code VARCHAR(100) NOT NULL UNIQUE
);
CREATE TABLE IF NOT EXISTS VirtualWallet (
    virtualWalletId BIGINT AUTO_INCREMENT PRIMARY KEY,
    msisdn BIGINT NOT NULL,
    virtualWalletTypeId BIGINT NOT NULL REFERENCES VirtualWalletType,
    amount DOUBLE PRECISION NOT NULL,
    UNIQUE (msisdn, virtualWalletTypeId)
);
CREATE TABLE IF NOT EXISTS VirtualMoneyMovementReason (
    virtualMoneyMovementReasonId BIGINT AUTO_INCREMENT PRIMARY KEY,
    code VARCHAR(100) NOT NULL UNIQUE
);
CREATE TABLE IF NOT EXISTS VirtualMoneyIncome (
    virtualMoneyIncomeId BIGINT AUTO_INCREMENT PRIMARY KEY,
    virtualWalletId BIGINT NOT NULL REFERENCES VirtualWallet,
    virtualMoneyMovementReasonId BIGINT NOT NULL REFERENCES VirtualMoneyMovementReason,
    amount DOUBLE PRECISION NOT NULL,
    reference VARCHAR,
    movementTime TIMESTAMP NOT NULL,
    status VARCHAR(20) NOT NULL
);
CREATE TABLE IF NOT EXISTS VirtualMoneyOutcome (
    virtualMoneyOutcomeId BIGINT AUTO_INCREMENT PRIMARY KEY,
    virtualWalletId BIGINT NOT NULL REFERENCES VirtualWallet,
    virtualMoneyMovementReasonId BIGINT NOT NULL REFERENCES VirtualMoneyMovementReason,
    amount DOUBLE PRECISION NOT NULL,
    reference VARCHAR,
    movementTime TIMESTAMP NOT NULL,
    status VARCHAR(20) NOT NULL
);
CREATE TABLE IF NOT EXISTS PointsConversion (
    pointsConversionId BIGINT AUTO_INCREMENT PRIMARY KEY,
    msisdn BIGINT NOT NULL,
    subscriptionId BIGINT NOT NULL,
    points BIGINT NOT NULL,
    virtualMoney DOUBLE PRECISION NOT NULL,
    virtualWalletId BIGINT NOT NULL REFERENCES VirtualWallet,
    inConversion BOOLEAN DEFAULT FALSE NOT NULL,
    version BIGINT DEFAULT 0 NOT NULL,
    UNIQUE (msisdn, subscriptionId)
);
CREATE TABLE IF NOT EXISTS ConvertedPoints (
    convertedPointsId BIGINT AUTO_INCREMENT PRIMARY KEY,
    msisdn BIGINT NOT NULL,
    subscriptionId BIGINT NOT NULL,
    points BIGINT NOT NULL,
    virtualMoney DOUBLE PRECISION NOT NULL,
    conversionTime TIMESTAMP NOT NULL,
    parameters VARCHAR
);
MERGE INTO VirtualMoneyMovementReason (code) KEY (code) VALUES ('BYPOINTSTRASLATION');
